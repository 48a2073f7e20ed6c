/*
 * Provides AppSettings from ModelModule.providePreferenceModel. get, provideInstance and the proxy
 * call each other in that order. Preconditions.checkNotNull throws NullPointerException with the
 * fixed message if the module returns null. Nothing is cached, so every get calls the module
 * again.
 */
package net.renritro.joneplusjools.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.renritro.joneplusjools.model.AppSettings;

public final class SourceProviderFactory implements Factory<AppSettings> {
  private final ModelModule module;

  public SourceProviderFactory(ModelModule module) {
    this.module = module;
  }

  @Override
  public AppSettings get() {
    return provideInstance(module);
  }

  public static SourceProviderFactory create(ModelModule module) {
    return new SourceProviderFactory(module);
  }

  public static AppSettings provideInstance(ModelModule module) {
    return proxyProvideSharedPreferencesProvider(module);
  }

  public static AppSettings proxyProvideSharedPreferencesProvider(ModelModule instance) {
    return Preconditions.checkNotNull(instance.providePreferenceModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
