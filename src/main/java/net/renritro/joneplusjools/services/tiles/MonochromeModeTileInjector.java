/*
 * Gives a MonochromeModeTile its SystemSettingsManager by writing the tile's deviceSettings field;
 * the argument is stored as passed.
 */
package net.renritro.joneplusjools.services.tiles;

import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class MonochromeModeTileInjector {

  public static void injectRepository(MonochromeModeTile monochromeModeTile, SystemSettingsManager deviceSettings) {
     monochromeModeTile.deviceSettings = deviceSettings;
  }

}
