/*
 * Wires a MobileDataTile's three dependencies through static setters; each writes one field with
 * no checks, so order does not matter and a later call replaces the earlier value.
 */
package net.renritro.joneplusjools.services.tiles;

import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class QuickTileInjector {

  public static void injectPreferences(MobileDataTile mobileDataTile,
      RootHelper rootHelper) {
    mobileDataTile.rootHelper = rootHelper;
  }

  public static void injectRepository(MobileDataTile mobileDataTile,
      SystemSettingsManager deviceSettings) {
    mobileDataTile.deviceSettings = deviceSettings;
  }

  /**
   * Stores the AppSettings in the tile's preferences field.
   */
  public static void injectExecutor(MobileDataTile mobileDataTile,
      AppSettings preferences) {
    mobileDataTile.preferences = preferences;
  }

}
