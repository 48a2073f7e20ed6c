/*
 * Tells the Moxy MVP library how to obtain and attach the presenter of a TaskerToolsActivity.
 * getPresenterFields returns a new list with one field descriptor; the library uses its
 * providePresenter to get a fresh TaskerPresenter and then bind to store that presenter in the
 * activity's presenter field.
 */
package net.renritro.joneplusjools.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.TaskerPresenter;

public class TaskerToolsActivityPresenters extends PresenterBinder<TaskerToolsActivity> {

  @Override public List<com.arellomobile.mvp.presenter.PresenterField<TaskerToolsActivity>> getPresenterFields() {
    List<com.arellomobile.mvp.presenter.PresenterField<TaskerToolsActivity>> result =
        new ArrayList<com.arellomobile.mvp.presenter.PresenterField<TaskerToolsActivity>>();
    result.add(new TaskerToolsPresenter());
    return result;
  }

  public class TaskerToolsPresenter extends com.arellomobile.mvp.presenter.PresenterField {

    public TaskerToolsPresenter() {
      // A null id is passed, so no explicit presenter id is set; the class given here has to match
      // the type createPresenter returns.
      super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, TaskerPresenter.class);
    }

    @Override public void bind(Object hostObject, MvpPresenter presenter) {
      setPresenter((TaskerToolsActivity) hostObject, presenter);
    }

    @Override public MvpPresenter providePresenter(Object hostObject) {
      return createPresenter((TaskerToolsActivity) hostObject);
    }

    public void setPresenter(TaskerToolsActivity viewer, MvpPresenter presenter) {
      // The cast throws ClassCastException if the library hands over a presenter that is not a
      // TaskerPresenter.
      viewer.presenter = (TaskerPresenter) presenter;
    }

    public MvpPresenter<?> createPresenter(TaskerToolsActivity viewer) {
      return new TaskerPresenter();
    }
  }
}
