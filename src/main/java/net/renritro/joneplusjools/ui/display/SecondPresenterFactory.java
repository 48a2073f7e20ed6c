package net.renritro.joneplusjools.ui.display;

import com.c.a.i;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.QuickTilesPresenter;

public class SecondPresenterFactory extends i<SettingsFragment> {

  /**
   * Binds a QuickTilesPresenter to SettingsFragment; the list is new on each call and holds one
   * entry.
   */
  @Override public List<com.c.a.a.a_2<SettingsFragment>> a() {
    List<com.c.a.a.a_2<SettingsFragment>> result = new ArrayList<com.c.a.a.a_2<SettingsFragment>>();
    result.add(new SecondPresenter());
    return result;
  }

  public class SecondPresenter extends com.c.a.a.a_2 {

    public SecondPresenter() {
      super("presenter", com.c.a.a.b_2.LOCAL, null, QuickTilesPresenter.class);
    }

    /**
     * Throws ClassCastException unless the host is a SettingsFragment and the presenter a
     * QuickTilesPresenter.
     */
    @Override public void a(Object hostObject, com.c.a.f presenter) {
      setPresenter((SettingsFragment) hostObject, presenter);
    }

    @Override public com.c.a.f b(Object hostObject) {
      return createPresenter((SettingsFragment) hostObject);
    }

    public void setPresenter(SettingsFragment viewer, com.c.a.f presenter) {
      viewer.presenter = (QuickTilesPresenter) presenter;
    }

    /**
     * The fragment is unused; each call returns a new QuickTilesPresenter.
     */
    public com.c.a.f<?> createPresenter(SettingsFragment viewer) {
      return new QuickTilesPresenter();
    }
  }

}
