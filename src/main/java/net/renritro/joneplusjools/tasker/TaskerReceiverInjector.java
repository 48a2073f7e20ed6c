/*
 * Supplies a TaskerReceiver with its SystemSettingsManager, RootHelper and AppSettings through
 * three static setters; each writes a single field and does nothing else, so they can run in any
 * order.
 */
package net.renritro.joneplusjools.tasker;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class TaskerReceiverInjector {

  public static void injectRepository(TaskerReceiver taskerReceiver, SystemSettingsManager deviceSettingsModel) {
    taskerReceiver.deviceSettingsModel = deviceSettingsModel;
  }

  public static void injectPreferences(TaskerReceiver taskerReceiver, RootHelper rootHelper) {
    taskerReceiver.rootHelper = rootHelper;
  }

  /**
   * Writes the AppSettings into preferencesModel.
   */
  public static void injectExecutor(TaskerReceiver taskerReceiver, AppSettings preferencesModel) {
    taskerReceiver.preferencesModel = preferencesModel;
  }
}
