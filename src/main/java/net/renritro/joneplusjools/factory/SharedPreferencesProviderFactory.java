/*
 * Provides Android SharedPreferences by asking AndroidModule.provideSharedPreferences. create
 * wraps one module in a factory, and get forwards to the static provideInstance and then to the
 * proxy. There, checkNotNull throws NullPointerException on a null result. This class holds only
 * the module reference, so any reuse of one preferences object is decided by the module.
 */
package net.renritro.joneplusjools.factory;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProviderFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  public SharedPreferencesProviderFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module);
  }

  public static SharedPreferencesProviderFactory create(AndroidModule module) {
    return new SharedPreferencesProviderFactory(module);
  }

  public static SharedPreferences provideInstance(AndroidModule module) {
    return proxyProvideSharedPreferencesProvider(module);
  }

  public static SharedPreferences proxyProvideSharedPreferencesProvider(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
