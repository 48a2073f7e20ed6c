/*
 * Copies a SystemSettingsManager into the deviceSettingsModel field of a
 * CallRecorderWatcherService through one static setter.
 */
package net.renritro.joneplusjools.services;

import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class CallRecorderWatcherServiceInjector {

  public static void injectRepository(CallRecorderWatcherService service, SystemSettingsManager repository) {
    service.deviceSettingsModel = repository;
  }
}
