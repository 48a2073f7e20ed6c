/*
 * Gives a SettingsActivity its SystemSettingsManager by assigning the activity's deviceSettings
 * field directly.
 */
package net.renritro.joneplusjools.settings;

import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class SettingsActivityInjector {

  public static void injectRepository(SettingsActivity settingsActivity, SystemSettingsManager deviceSettings) {
    settingsActivity.deviceSettings = deviceSettings;
  }

}
