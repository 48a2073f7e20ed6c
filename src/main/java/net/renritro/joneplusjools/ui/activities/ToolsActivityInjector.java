package net.renritro.joneplusjools.ui.activities;

import d.a.a.e;
import d.a.a.f;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class ToolsActivityInjector {
  /**
   * The router and navigator holder are set by separate calls; a null from either is stored
   * unchecked.
   */
  public static void injectHandler(ToolsActivity toolsActivt, f router) {
    toolsActivt.router = router;
  }

  public static void injectTimer(ToolsActivity toolsActivt, e navigatorHolder) {
    toolsActivt.navigatorHolder = navigatorHolder;
  }

  public static void injectRepository(ToolsActivity toolsActivt,
      SystemSettingsManager deviceSettings) {
    toolsActivt.deviceSettings = deviceSettings;
  }
}
