/*
 * Static setter that stores the given SharedPreferences in an AppSettings' sharedPreferences
 * field, replacing any earlier value.
 */
package net.renritro.joneplusjools.model;

import android.content.SharedPreferences;

public final class PreferencesInjector
{
  public PreferencesInjector() {}
  
  public static void injectPreferences(AppSettings pre, SharedPreferences preferences) {
    pre.sharedPreferences = preferences;
  }
}
