/*
 * Hands Dagger the Android Context that AndroidModule.provideContext returns. get, provideInstance
 * and the proxy form a straight chain ending in Preconditions.checkNotNull, which throws
 * NullPointerException rather than let a null Context through. The module is called on every get.
 */
package net.renritro.joneplusjools.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Factory<Context> {
  private final AndroidModule module;

  public ContextProviderFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static ContextProviderFactory create(AndroidModule module) {
    return new ContextProviderFactory(module);
  }

  public static Context provideInstance(AndroidModule module) {
    return proxyProvideContextProvider(module);
  }

  public static Context proxyProvideContextProvider(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
