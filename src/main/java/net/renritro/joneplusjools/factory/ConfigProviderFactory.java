package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the value of getRouter. Every get() calls the module again and
 * keeps nothing.
 */
public final class ConfigProviderFactory implements Factory<d.a.a.f> {
  private final NavigationModule module;

  public ConfigProviderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public d.a.a.f get() {
    return provideInstance(module);
  }

  public static ConfigProviderFactory create(NavigationModule module) {
    return new ConfigProviderFactory(module);
  }

  public static d.a.a.f provideInstance(NavigationModule module) {
    return proxyProvideRouterProvider(module);
  }

  public static d.a.a.f proxyProvideRouterProvider(NavigationModule instance) {
    // A null from getRouter fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.getRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
