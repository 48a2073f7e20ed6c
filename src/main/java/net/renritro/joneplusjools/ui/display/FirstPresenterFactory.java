package net.renritro.joneplusjools.ui.display;

import com.c.a.i;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.SettingsPresenter;

public class FirstPresenterFactory extends i<PrivacyFragment> {

  /**
   * Binds a SettingsPresenter to PrivacyFragment; the list is new on each call and holds one
   * entry.
   */
  @Override public List<com.c.a.a.a_2<PrivacyFragment>> a() {
    List<com.c.a.a.a_2<PrivacyFragment>> result = new ArrayList<com.c.a.a.a_2<PrivacyFragment>>();
    result.add(new FirstPresenter());
    return result;
  }

  public class FirstPresenter extends com.c.a.a.a_2 {

    public FirstPresenter() {
      super("presenter", com.c.a.a.b_2.LOCAL, null, SettingsPresenter.class);
    }

    /**
     * Throws ClassCastException unless the host is a PrivacyFragment and the presenter a
     * SettingsPresenter.
     */
    @Override public void a(Object hostObject, com.c.a.f presenter) {
      setPresenter((PrivacyFragment) hostObject, presenter);
    }

    @Override public com.c.a.f b(Object hostObject) {
      return createPresenter((PrivacyFragment) hostObject);
    }

    public void setPresenter(PrivacyFragment viewer, com.c.a.f presenter) {
      viewer.presenter = (SettingsPresenter) presenter;
    }

    /**
     * The fragment is unused; each call returns a new SettingsPresenter.
     */
    public com.c.a.f<?> createPresenter(PrivacyFragment viewer) {
      return new SettingsPresenter();
    }
  }

}
