/*
 * Describes to the Moxy MVP library the single presenter of a ColorProfileFragment, a
 * ModePresenter. providePresenter makes a new ModePresenter with its no-argument constructor, and
 * bind casts the presenter the library passes in and assigns it to the fragment's presenter field.
 */
package net.renritro.joneplusjools.ui.display;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.ModePresenter;

public class ThirdPresenterFactory extends PresenterBinder<ColorProfileFragment> {

  @Override public List<com.arellomobile.mvp.presenter.PresenterField<ColorProfileFragment>> getPresenterFields() {
    List<com.arellomobile.mvp.presenter.PresenterField<ColorProfileFragment>> result = new ArrayList<com.arellomobile.mvp.presenter.PresenterField<ColorProfileFragment>>();
    result.add(new ThirdPresenter());
    return result;
  }

  public class ThirdPresenter extends com.arellomobile.mvp.presenter.PresenterField {

    public ThirdPresenter() {
      // Passes null as the presenter id, and the class given must match the type createPresenter
      // returns.
      super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ModePresenter.class);
    }

    @Override public void bind(Object hostObject, MvpPresenter presenter) {
      setPresenter((ColorProfileFragment) hostObject, presenter);
    }

    @Override public MvpPresenter providePresenter(Object hostObject) {
      return createPresenter((ColorProfileFragment) hostObject);
    }

    public void setPresenter(ColorProfileFragment viewer, MvpPresenter presenter) {
      // The cast throws ClassCastException when the presenter passed in is not a ModePresenter.
      viewer.presenter = (ModePresenter) presenter;
    }

    public MvpPresenter<?> createPresenter(ColorProfileFragment viewer) {
      return new ModePresenter();
    }
  }

}
