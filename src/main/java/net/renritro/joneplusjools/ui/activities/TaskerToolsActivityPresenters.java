package net.renritro.joneplusjools.ui.activities;

import com.c.a.f;
import com.c.a.i;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.TaskerPresenter;

public class TaskerToolsActivityPresenters extends i<TaskerToolsActivity> {

  /**
   * Returns a new list on every call, holding one entry that writes TaskerToolsActivity.presenter
   * with a TaskerPresenter.
   */
  @Override public List<com.c.a.a.a_2<TaskerToolsActivity>> a() {
    List<com.c.a.a.a_2<TaskerToolsActivity>> result =
        new ArrayList<com.c.a.a.a_2<TaskerToolsActivity>>();
    result.add(new TaskerToolsPresenter());
    return result;
  }

  public class TaskerToolsPresenter extends com.c.a.a.a_2 {

    public TaskerToolsPresenter() {
      super("presenter", com.c.a.a.b_2.LOCAL, null, TaskerPresenter.class);
    }

    /**
     * Throws ClassCastException if the host is not a TaskerToolsActivity or the presenter is not a
     * TaskerPresenter.
     */
    @Override public void a(Object hostObject, f presenter) {
      setPresenter((TaskerToolsActivity) hostObject, presenter);
    }

    @Override public f b(Object hostObject) {
      return createPresenter((TaskerToolsActivity) hostObject);
    }

    public void setPresenter(TaskerToolsActivity viewer, f presenter) {
      viewer.presenter = (TaskerPresenter) presenter;
    }

    /**
     * The viewer is ignored; every call builds a new TaskerPresenter.
     */
    public f<?> createPresenter(TaskerToolsActivity viewer) {
      return new TaskerPresenter();
    }
  }
}
