/*
 * Provides Android's PackageManager from AndroidModule.providePackageManager. The chain of get,
 * provideInstance and the proxy adds no logic beyond Preconditions.checkNotNull, which turns a
 * null from the module into a NullPointerException. Whether successive gets share one
 * PackageManager depends only on the module.
 */
package net.renritro.joneplusjools.factory;

import android.content.pm.PackageManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageManagerProviderFactory implements Factory<PackageManager> {
  private final AndroidModule module;

  public PackageManagerProviderFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    return provideInstance(module);
  }

  public static PackageManagerProviderFactory create(AndroidModule module) {
    return new PackageManagerProviderFactory(module);
  }

  public static PackageManager provideInstance(AndroidModule module) {
    return proxyProvidePackageManagerProvider(module);
  }

  public static PackageManager proxyProvidePackageManagerProvider(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.providePackageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
