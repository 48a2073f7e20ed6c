/*
 * Supplies the Cicerone NavigatorHolder from a NavigationModule to Dagger. get calls
 * provideInstance, which calls the proxy method, which asks the module for getNavigatorHolder.
 * Preconditions.checkNotNull rejects a null result with a NullPointerException carrying the given
 * message. No instance is cached here, so each get reaches the module again.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientProviderFactory implements Factory<ru.terrakok.cicerone.NavigatorHolder> {
  private final NavigationModule module;

  public ClientProviderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public ru.terrakok.cicerone.NavigatorHolder get() {
    return provideInstance(module);
  }

  public static ClientProviderFactory create(NavigationModule module) {
    return new ClientProviderFactory(module);
  }

  public static ru.terrakok.cicerone.NavigatorHolder provideInstance(NavigationModule module) {
    return proxyProvideNavigatorHolderProvider(module);
  }

  public static ru.terrakok.cicerone.NavigatorHolder proxyProvideNavigatorHolderProvider(NavigationModule instance) {
    return Preconditions.checkNotNull(instance.getNavigatorHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
