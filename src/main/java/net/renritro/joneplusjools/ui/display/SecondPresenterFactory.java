/*
 * Describes to the Moxy MVP library the single presenter of a SettingsFragment, which is a
 * QuickTilesPresenter. providePresenter creates one with its no-argument constructor, and bind
 * casts the instance the library passes back and writes it to the fragment's presenter field.
 */
package net.renritro.joneplusjools.ui.display;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

import net.renritro.joneplusjools.injector.QuickTilesPresenter;

public class SecondPresenterFactory extends PresenterBinder<SettingsFragment> {

  @Override public List<com.arellomobile.mvp.presenter.PresenterField<SettingsFragment>> getPresenterFields() {
    List<com.arellomobile.mvp.presenter.PresenterField<SettingsFragment>> result = new ArrayList<com.arellomobile.mvp.presenter.PresenterField<SettingsFragment>>();
    result.add(new SecondPresenter());
    return result;
  }

  public class SecondPresenter extends com.arellomobile.mvp.presenter.PresenterField {

    public SecondPresenter() {
      // No presenter id is supplied (null), and the class must agree with what createPresenter
      // builds.
      super("presenter", com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, QuickTilesPresenter.class);
    }

    @Override public void bind(Object hostObject, MvpPresenter presenter) {
      setPresenter((SettingsFragment) hostObject, presenter);
    }

    @Override public MvpPresenter providePresenter(Object hostObject) {
      return createPresenter((SettingsFragment) hostObject);
    }

    public void setPresenter(SettingsFragment viewer, MvpPresenter presenter) {
      // A presenter that is not a QuickTilesPresenter makes this cast throw ClassCastException.
      viewer.presenter = (QuickTilesPresenter) presenter;
    }

    public MvpPresenter<?> createPresenter(SettingsFragment viewer) {
      return new QuickTilesPresenter();
    }
  }

}
