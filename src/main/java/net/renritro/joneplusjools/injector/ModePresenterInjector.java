/*
 * Fills the four dependency fields of a ModePresenter, one static method per field. Each method
 * just assigns its argument, so the calls may come in any order and a null is stored unchanged.
 * Calling a method twice keeps the later value.
 */
package net.renritro.joneplusjools.injector;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.PackageChecker;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class ModePresenterInjector {
  public static void injectController(ModePresenter presenter, RootHelper rootHelper) {
    presenter.rootHelper = rootHelper;
  }

  public static void injectRepository(ModePresenter presenter, AppSettings preferenceModel) {
    presenter.preferenceModel = preferenceModel;
  }

  public static void injectToolbox(ModePresenter presenter, SystemSettingsManager deviceSettings) {
    presenter.deviceSettingsModel = deviceSettings;
  }

  public static void injectNavigator(ModePresenter presenter, PackageChecker deviceInformation) {
    presenter.deviceInformation = deviceInformation;
  }
}
