/*
 * Provides PackageChecker from ModelModule.provideDeviceInformation. get delegates to
 * provideInstance, which delegates to the proxy. The proxy is the only place the module is called
 * and the only null check, throwing NullPointerException when the module returns null. Each get
 * calls the module afresh.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.renritro.joneplusjools.model.PackageChecker;

public final class ModelProviderFactory implements Factory<PackageChecker> {
  private final ModelModule module;

  public ModelProviderFactory(ModelModule module) {
    this.module = module;
  }

  @Override
  public PackageChecker get() {
    return provideInstance(module);
  }

  public static ModelProviderFactory create(ModelModule module) {
    return new ModelProviderFactory(module);
  }

  public static PackageChecker provideInstance(ModelModule module) {
    return proxyProvidePackageManagerProvider(module);
  }

  public static PackageChecker proxyProvidePackageManagerProvider(ModelModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
