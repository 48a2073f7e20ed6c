/*
 * Provides SystemSettingsManager from ModelModule.provideDeviceSettingsModel. The static create
 * builds a factory bound to one module. get and provideInstance both end in the proxy, where a
 * null from the module raises NullPointerException with the fixed message. No result is stored, so
 * repeated get calls repeat the module call.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.renritro.joneplusjools.model.SystemSettingsManager;

public final class CoreProviderFactory implements Factory<SystemSettingsManager> {
  private final ModelModule module;

  public CoreProviderFactory(ModelModule module) {
    this.module = module;
  }

  @Override
  public SystemSettingsManager get() {
    return provideInstance(module);
  }

  public static CoreProviderFactory create(ModelModule module) {
    return new CoreProviderFactory(module);
  }

  public static SystemSettingsManager provideInstance(ModelModule module) {
    return proxyProvideDeviceSettingsProvider(module);
  }

  public static SystemSettingsManager proxyProvideDeviceSettingsProvider(ModelModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceSettingsModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
