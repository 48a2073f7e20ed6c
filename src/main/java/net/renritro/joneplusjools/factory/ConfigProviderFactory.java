/*
 * Supplies the Cicerone Router from a NavigationModule. get goes through provideInstance to the
 * proxy, which calls getRouter on the module. If the module returns null, the proxy throws
 * NullPointerException with the given message. Nothing is cached here, so every get asks the
 * module again.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Factory<ru.terrakok.cicerone.Router> {
  private final NavigationModule module;

  public ConfigProviderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public ru.terrakok.cicerone.Router get() {
    return provideInstance(module);
  }

  public static ConfigProviderFactory create(NavigationModule module) {
    return new ConfigProviderFactory(module);
  }

  public static ru.terrakok.cicerone.Router provideInstance(NavigationModule module) {
    return proxyProvideRouterProvider(module);
  }

  public static ru.terrakok.cicerone.Router proxyProvideRouterProvider(NavigationModule instance) {
    return Preconditions.checkNotNull(instance.getRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
