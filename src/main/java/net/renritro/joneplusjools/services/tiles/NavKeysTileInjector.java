/*
 * Sets a NavKeysTile's RootHelper and SystemSettingsManager fields through two static setters that
 * only assign, so they may run in either order.
 */
package net.renritro.joneplusjools.services.tiles;

import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class NavKeysTileInjector {

  public static void injectPreferences(NavKeysTile navKeysTile, RootHelper rootHelper) {
     navKeysTile.rootHelper = rootHelper;
  }

  public static void injectRepository(NavKeysTile navKeysTile, SystemSettingsManager deviceSettings) {
     navKeysTile.deviceSettings = deviceSettings;
  }

}
