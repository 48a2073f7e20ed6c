/*
 * Tells the Moxy MVP library how to get and attach the SupportPresenter of a ToolsActivity.
 * getPresenterFields returns a new list holding one field descriptor; the library obtains a
 * presenter through providePresenter, which here defers to the activity, and then stores it with
 * bind into the activity's presenter field.
 */
package net.renritro.joneplusjools.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.SupportPresenter;

public class ToolsActivityPresenters extends PresenterBinder<ToolsActivity> {

  @Override public List<com.arellomobile.mvp.presenter.PresenterField<ToolsActivity>> getPresenterFields() {
    List<com.arellomobile.mvp.presenter.PresenterField<ToolsActivity>> result =
        new ArrayList<com.arellomobile.mvp.presenter.PresenterField<ToolsActivity>>();
    result.add(new ToolsActivityPresenter());
    return result;
  }

  public class ToolsActivityPresenter extends com.arellomobile.mvp.presenter.PresenterField {

    public ToolsActivityPresenter() {
      // The SupportPresenter class registered here must fit the instance the activity hands back
      // from its own factory method.
      super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, SupportPresenter.class);
    }

    @Override public void bind(Object hostObject, MvpPresenter presenter) {
      setPresenter((ToolsActivity) hostObject, presenter);
    }

    @Override public MvpPresenter providePresenter(Object hostObject) {
      return createPresenter((ToolsActivity) hostObject);
    }

    public void setPresenter(ToolsActivity viewer, MvpPresenter presenter) {
      // Whatever the activity's createPresenter returns must be a SupportPresenter, or this cast
      // throws ClassCastException.
      viewer.presenter = (SupportPresenter) presenter;
    }

    // The activity itself supplies the presenter instance.
    public MvpPresenter<?> createPresenter(ToolsActivity viewer) {
      return viewer.createPresenter();
    }
  }
}
