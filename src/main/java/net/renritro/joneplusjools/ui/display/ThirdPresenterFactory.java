package net.renritro.joneplusjools.ui.display;

import com.c.a.i;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.ModePresenter;

public class ThirdPresenterFactory extends i<ColorProfileFragment> {

  /**
   * Binds a ModePresenter to ColorProfileFragment; the list is new on each call and holds one
   * entry.
   */
  @Override public List<com.c.a.a.a_2<ColorProfileFragment>> a() {
    List<com.c.a.a.a_2<ColorProfileFragment>> result = new ArrayList<com.c.a.a.a_2<ColorProfileFragment>>();
    result.add(new ThirdPresenter());
    return result;
  }

  public class ThirdPresenter extends com.c.a.a.a_2 {

    public ThirdPresenter() {
      super("presenter", com.c.a.a.b_2.LOCAL, null, ModePresenter.class);
    }

    /**
     * Throws ClassCastException unless the host is a ColorProfileFragment and the presenter a
     * ModePresenter.
     */
    @Override public void a(Object hostObject, com.c.a.f presenter) {
      setPresenter((ColorProfileFragment) hostObject, presenter);
    }

    @Override public com.c.a.f b(Object hostObject) {
      return createPresenter((ColorProfileFragment) hostObject);
    }

    public void setPresenter(ColorProfileFragment viewer, com.c.a.f presenter) {
      viewer.presenter = (ModePresenter) presenter;
    }

    /**
     * The fragment is unused; each call returns a new ModePresenter.
     */
    public com.c.a.f<?> createPresenter(ColorProfileFragment viewer) {
      return new ModePresenter();
    }
  }

}
