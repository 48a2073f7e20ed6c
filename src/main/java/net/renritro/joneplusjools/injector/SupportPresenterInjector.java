/*
 * Assigns the given SystemSettingsManager to the presenter's deviceSettingsModel field, with no
 * null check.
 */
package net.renritro.joneplusjools.injector;

import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class SupportPresenterInjector {
  public static void injectToolbox(SupportPresenter presenter, SystemSettingsManager deviceSettings) {
    presenter.deviceSettingsModel = deviceSettings;
  }
}
