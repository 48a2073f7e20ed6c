package net.renritro.joneplusjools.ui.activities;

import com.c.a.f;
import com.c.a.i;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.SupportPresenter;

public class ToolsActivityPresenters extends i<ToolsActivity> {

  /**
   * Returns a new list on every call, holding one entry that writes ToolsActivity.presenter.
   */
  @Override public List<com.c.a.a.a_2<ToolsActivity>> a() {
    List<com.c.a.a.a_2<ToolsActivity>> result =
        new ArrayList<com.c.a.a.a_2<ToolsActivity>>();
    result.add(new ToolsActivityPresenter());
    return result;
  }

  public class ToolsActivityPresenter extends com.c.a.a.a_2 {

    public ToolsActivityPresenter() {
      super("presenter", com.c.a.a.b_2.LOCAL, null, SupportPresenter.class);
    }

    /**
     * The host must be a ToolsActivity and the presenter a SupportPresenter, or these casts throw
     * ClassCastException.
     */
    @Override public void a(Object hostObject, f presenter) {
      setPresenter((ToolsActivity) hostObject, presenter);
    }

    @Override public f b(Object hostObject) {
      return createPresenter((ToolsActivity) hostObject);
    }

    public void setPresenter(ToolsActivity viewer, f presenter) {
      viewer.presenter = (SupportPresenter) presenter;
    }

    // The activity itself supplies the presenter instance.
    public f<?> createPresenter(ToolsActivity viewer) {
      return viewer.createPresenter();
    }
  }
}
