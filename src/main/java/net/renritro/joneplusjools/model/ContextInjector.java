/*
 * Static setter that writes the given Context into a SystemSettingsManager's context field.
 */
package net.renritro.joneplusjools.model;

import android.content.Context;

public final class ContextInjector
{
  public ContextInjector() {}
  
  public static void injectContext(SystemSettingsManager pre, Context context) {
    pre.context = context;
  }
}
