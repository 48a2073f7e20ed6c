/*
 * Assigns a RestoreSettingsJobService's three dependencies from outside through static setters;
 * each writes only its own field, so the calls may come in any order and a repeat call overwrites
 * the earlier value.
 */
package net.renritro.joneplusjools.services;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class RestoreSettingsJobServiceInjector {

  public static void injectPreferences(RestoreSettingsJobService service, RootHelper rootHelper) {
    service.rootHelper = rootHelper;
  }

  public static void injectRepository(RestoreSettingsJobService service, SystemSettingsManager deviceSettingsModel) {
    service.deviceSettingsModel = deviceSettingsModel;
  }

  /**
   * Writes the AppSettings dependency into the preferencesModel field.
   */
  public static void injectExecutor(RestoreSettingsJobService service, AppSettings preferencesModel) {
    service.preferencesModel = preferencesModel;
  }

}
