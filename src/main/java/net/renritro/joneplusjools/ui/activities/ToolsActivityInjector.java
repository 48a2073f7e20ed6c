/*
 * Assigns a ToolsActivity's Cicerone Router, NavigatorHolder and SystemSettingsManager through
 * three static setters, each writing one field directly, so they may run in any order.
 */
package net.renritro.joneplusjools.ui.activities;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class ToolsActivityInjector {
  /**
   * Each setter stores its argument unchecked, so a null is kept as is.
   */
  public static void injectRouter(ToolsActivity toolsActivt, Router router) {
    toolsActivt.router = router;
  }

  public static void injectNavigatorHolder(ToolsActivity toolsActivt, NavigatorHolder navigatorHolder) {
    toolsActivt.navigatorHolder = navigatorHolder;
  }

  public static void injectRepository(ToolsActivity toolsActivt,
      SystemSettingsManager deviceSettings) {
    toolsActivt.deviceSettingsModel = deviceSettings;
  }
}
