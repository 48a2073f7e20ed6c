/*
 * Sets the settings-manager and preference fields of a QuickTilesPresenter through two plain
 * assignments. The order is free, and a repeated call overwrites the earlier value.
 */
package net.renritro.joneplusjools.injector;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class QuickTilesPresenterInjector {
  public static void injectToolbox(QuickTilesPresenter presenter, SystemSettingsManager deviceSettingsModel) {
    presenter.deviceSettingsModel = deviceSettingsModel;
  }

  public static void injectRepository(QuickTilesPresenter presenter, AppSettings preferenceModel) {
    presenter.preferenceModel = preferenceModel;
  }
}
