/*
 * Sets a PocketModeTile's rootHelper and deviceSettings fields through two static setters; neither
 * checks its argument, and either may be called first or called again to replace the value.
 */
package net.renritro.joneplusjools.services.tiles;

import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class PocketModeTileInjector {

  public static void injectPreferences(PocketModeTile pocketModeTile, RootHelper rootHelper) {
    pocketModeTile.rootHelper = rootHelper;
  }

  public static void injectRepository(PocketModeTile pocketModeTile, SystemSettingsManager deviceSettings) {
     pocketModeTile.deviceSettings = deviceSettings;
  }

}
