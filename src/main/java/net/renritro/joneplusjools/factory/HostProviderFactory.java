/*
 * Provides RootHelper by calling ModelModule.provideRootHelper through get, provideInstance and
 * the proxy in turn. The static methods let callers obtain an instance without a factory object. A
 * null result stops at Preconditions.checkNotNull with a NullPointerException, and nothing is
 * cached.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.renritro.joneplusjools.model.RootHelper;

public final class HostProviderFactory implements Factory<RootHelper> {
  private final ModelModule module;

  public HostProviderFactory(ModelModule module) {
    this.module = module;
  }

  @Override
  public RootHelper get() {
    return provideInstance(module);
  }

  public static HostProviderFactory create(ModelModule module) {
    return new HostProviderFactory(module);
  }

  public static RootHelper provideInstance(ModelModule module) {
    return proxyProvideRootProvider(module);
  }

  public static RootHelper proxyProvideRootProvider(ModelModule instance) {
    return Preconditions.checkNotNull(instance.provideRootHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
