/*
 * Static setter that stores the given PackageManager in a PackageChecker's packageManager field,
 * replacing any earlier value.
 */
package net.renritro.joneplusjools.model;

import android.content.pm.PackageManager;

public final class PackageManagerInjector
{
  public PackageManagerInjector() {}
  
  public static void injectPackageManager(PackageChecker pre, PackageManager packageManager) {
    pre.packageManager = packageManager;
  }
}
