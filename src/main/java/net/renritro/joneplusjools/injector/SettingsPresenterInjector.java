/*
 * Fills the four dependency fields of a SettingsPresenter with plain assignments, one static
 * method each. Nothing is checked: a null is stored as given and the order of calls does not
 * matter. The presenter holds the same object references the caller passed in.
 */
package net.renritro.joneplusjools.injector;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.PackageChecker;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class SettingsPresenterInjector {
  public static void injectTaskDialogs(SettingsPresenter presenter, RootHelper rootHelper) {
    presenter.rootHelper = rootHelper;
  }

  public static void injectRepository(SettingsPresenter presenter, AppSettings preferenceModel) {
    presenter.preferenceModel = preferenceModel;
  }

  public static void injectToolbox(SettingsPresenter presenter, SystemSettingsManager deviceSettingsModel) {
    presenter.deviceSettingsModel = deviceSettingsModel;
  }

  public static void injectNavigator(SettingsPresenter presenter, PackageChecker deviceInformation) {
    presenter.deviceInformation = deviceInformation;
  }
}
