/*
 * Gives a TaskerToolsActivity its SystemSettingsManager by writing the activity's
 * deviceSettingsModel field.
 */
package net.renritro.joneplusjools.ui.activities;

import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class TaskerToolsActivityInjector {
  public static void injectRepository(TaskerToolsActivity taskerToolsActivity,
      SystemSettingsManager deviceSettings) {
    taskerToolsActivity.deviceSettingsModel = deviceSettings;
  }

}
