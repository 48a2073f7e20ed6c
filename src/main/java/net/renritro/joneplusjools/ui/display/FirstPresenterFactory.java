/*
 * Describes to the Moxy MVP library the one presenter held by a PrivacyFragment, a
 * SettingsPresenter. The library calls providePresenter, which builds a new SettingsPresenter with
 * no arguments, and then bind, which casts that presenter and stores it in the fragment's
 * presenter field.
 */
package net.renritro.joneplusjools.ui.display;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.SettingsPresenter;

public class FirstPresenterFactory extends PresenterBinder<PrivacyFragment> {

  @Override public List<com.arellomobile.mvp.presenter.PresenterField<PrivacyFragment>> getPresenterFields() {
    List<com.arellomobile.mvp.presenter.PresenterField<PrivacyFragment>> result = new ArrayList<com.arellomobile.mvp.presenter.PresenterField<PrivacyFragment>>();
    result.add(new FirstPresenter());
    return result;
  }

  public class FirstPresenter extends com.arellomobile.mvp.presenter.PresenterField {

    public FirstPresenter() {
      // A null id is passed, so no explicit presenter id is set for this LOCAL field.
      super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, SettingsPresenter.class);
    }

    @Override public void bind(Object hostObject, MvpPresenter presenter) {
      setPresenter((PrivacyFragment) hostObject, presenter);
    }

    @Override public MvpPresenter providePresenter(Object hostObject) {
      return createPresenter((PrivacyFragment) hostObject);
    }

    public void setPresenter(PrivacyFragment viewer, MvpPresenter presenter) {
      // Throws ClassCastException if given any presenter other than a SettingsPresenter.
      viewer.presenter = (SettingsPresenter) presenter;
    }

    public MvpPresenter<?> createPresenter(PrivacyFragment viewer) {
      return new SettingsPresenter();
    }
  }

}
