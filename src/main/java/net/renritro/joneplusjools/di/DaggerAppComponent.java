/*
 * Builds a dependency graph and writes its results into objects that already exist. builder()
 * hands out a Builder, and build() requires an AndroidModule and creates a default ModelModule and
 * NavigationModule when none is set. It then passes itself to the private constructor, whose
 * initialize call wraps one factory per dependency in DoubleCheck. Each public inject method
 * forwards to a private injectMembers overload for the same type. That overload calls get() on the
 * providers it needs and hands each result to a static setter on a matching injector class.
 * Providers are created once per component, so one component supplies one cached instance of each
 * dependency.
 */
package net.renritro.joneplusjools.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import ru.terrakok.cicerone.NavigatorHolder;

import net.renritro.joneplusjools.factory.AndroidModule;
import net.renritro.joneplusjools.factory.ClientProviderFactory;
import net.renritro.joneplusjools.factory.ConfigProviderFactory;
import net.renritro.joneplusjools.factory.ContextProviderFactory;
import net.renritro.joneplusjools.factory.CoreProviderFactory;
import net.renritro.joneplusjools.factory.HostProviderFactory;
import net.renritro.joneplusjools.factory.ModelModule;
import net.renritro.joneplusjools.factory.ModelProviderFactory;
import net.renritro.joneplusjools.factory.NavigationModule;
import net.renritro.joneplusjools.factory.PackageManagerProviderFactory;
import net.renritro.joneplusjools.factory.SharedPreferencesProviderFactory;
import net.renritro.joneplusjools.factory.SourceProviderFactory;
import net.renritro.joneplusjools.model.AppSettings;
import net.renritro.joneplusjools.model.ContextInjector;
import net.renritro.joneplusjools.model.PackageChecker;
import net.renritro.joneplusjools.model.PackageManagerInjector;
import net.renritro.joneplusjools.model.PreferencesInjector;
import net.renritro.joneplusjools.model.RootHelper;
import net.renritro.joneplusjools.model.SystemSettingsManager;
import net.renritro.joneplusjools.injector.ModePresenter;
import net.renritro.joneplusjools.injector.ModePresenterInjector;
import net.renritro.joneplusjools.injector.QuickTilesPresenter;
import net.renritro.joneplusjools.injector.QuickTilesPresenterInjector;
import net.renritro.joneplusjools.injector.SettingsPresenter;
import net.renritro.joneplusjools.injector.SettingsPresenterInjector;
import net.renritro.joneplusjools.injector.SupportPresenter;
import net.renritro.joneplusjools.injector.SupportPresenterInjector;
import net.renritro.joneplusjools.injector.TaskerPresenter;
import net.renritro.joneplusjools.injector.TaskerPresenterInjector;
import net.renritro.joneplusjools.services.CallRecorderWatcherService;
import net.renritro.joneplusjools.services.CallRecorderWatcherServiceInjector;
import net.renritro.joneplusjools.services.RestoreSettingsJobService;
import net.renritro.joneplusjools.services.RestoreSettingsJobServiceInjector;
import net.renritro.joneplusjools.services.tiles.MobileDataTile;
import net.renritro.joneplusjools.services.tiles.MonochromeModeTile;
import net.renritro.joneplusjools.services.tiles.MonochromeModeTileInjector;
import net.renritro.joneplusjools.services.tiles.NavKeysTile;
import net.renritro.joneplusjools.services.tiles.NavKeysTileInjector;
import net.renritro.joneplusjools.services.tiles.PocketModeTile;
import net.renritro.joneplusjools.services.tiles.PocketModeTileInjector;
import net.renritro.joneplusjools.services.tiles.QuickTileInjector;
import net.renritro.joneplusjools.settings.SettingsActivity;
import net.renritro.joneplusjools.settings.SettingsActivityInjector;
import net.renritro.joneplusjools.tasker.TaskerReceiver;
import net.renritro.joneplusjools.tasker.TaskerReceiverInjector;
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity;
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivityInjector;
import net.renritro.joneplusjools.ui.activities.ToolsActivity;
import net.renritro.joneplusjools.ui.activities.ToolsActivityInjector;

/**
 * Implements Injector, and build() returns it as that type, so callers reach only the inject
 * methods and never the providers.
 */
public final class DaggerAppComponent implements Injector {
   /**
    * All nine provider fields are written once, by initialize during construction, and read only
    * by the injectMembers overloads. They stay null until the constructor has finished.
    */
   private javax.inject.Provider<Context> contextProvider;
   private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
   private javax.inject.Provider<PackageManager> packageManagerProvider;
   /**
    * systemSettingsManagerProvider is read by fourteen of the eighteen injectMembers overloads,
    * more than any other provider. appSettingsProvider is read by seven.
    */
   private javax.inject.Provider<SystemSettingsManager> systemSettingsManagerProvider;
   private javax.inject.Provider<RootHelper> rootHelperProvider;
   private javax.inject.Provider<AppSettings> appSettingsProvider;
   private javax.inject.Provider<PackageChecker> packageCheckerProvider;
   /**
    * configProvider yields the Router and clientProvider the NavigatorHolder. Both come from
    * storageModule and are read only when injecting a ToolsActivity.
    */
   private javax.inject.Provider<ru.terrakok.cicerone.Router> configProvider;
   private javax.inject.Provider<NavigatorHolder> clientProvider;

   /**
    * A component exists only through Builder.build(), which has already checked appModule and
    * filled in the other two modules. initialize must run here before any inject call, or every
    * provider field would still be null.
    */
   private DaggerAppComponent(DaggerAppComponent.Builder builder) {
      this.initialize(builder);
   }

   /**
    * Each call returns a fresh Builder, so module settings are never shared between components
    * built from different builders.
    */
   public static DaggerAppComponent.Builder builder() {
      return new DaggerAppComponent.Builder();
   }

   /**
    * Each factory is created from the module the Builder holds at this point. Context, preferences
    * and package manager come from appModule. The next four come from toolsModule, and config and
    * client from storageModule. Every factory result goes through DoubleCheck.provider before it is stored,
    * and modules are read only here. Reassigning a module on the Builder later does not reach this
    * component.
    */
   private void initialize(final DaggerAppComponent.Builder builder) {
      // DoubleCheck.provider defers the factory until the first get() and caches that result, so
      // each module provide method runs at most once per component, and only when some inject call
      // first needs it.
      this.contextProvider = dagger.internal.DoubleCheck.provider(ContextProviderFactory.create(builder.appModule));
      this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesProviderFactory.create(builder.appModule));
      this.packageManagerProvider = dagger.internal.DoubleCheck.provider(PackageManagerProviderFactory.create(builder.appModule));
      // No factory here receives another provider, only a module, so the order of these nine
      // assignments does not affect which instances are produced.
      this.systemSettingsManagerProvider = dagger.internal.DoubleCheck.provider(CoreProviderFactory.create(builder.toolsModule));
      this.rootHelperProvider = dagger.internal.DoubleCheck.provider(HostProviderFactory.create(builder.toolsModule));
      this.appSettingsProvider = dagger.internal.DoubleCheck.provider(SourceProviderFactory.create(builder.toolsModule));
      this.packageCheckerProvider = dagger.internal.DoubleCheck.provider(ModelProviderFactory.create(builder.toolsModule));
      // The Router and NavigatorHolder providers are built from storageModule, which is always the
      // NavigationModule that build() created, because the Builder has no setter for it.
      this.configProvider = dagger.internal.DoubleCheck.provider(ConfigProviderFactory.create(builder.storageModule));
      this.clientProvider = dagger.internal.DoubleCheck.provider(ClientProviderFactory.create(builder.storageModule));
   }

   /**
    * Every inject overload delegates to the injectMembers overload of the same static type and
    * discards the returned instance. Java picks the overload at compile time, so an object passed
    * through a reference typed as one of these classes gets only that class's members set.
    */
   @Override
   public void inject(SystemSettingsManager systemSettingsManager) {
      this.injectMembers(systemSettingsManager);
   }

   @Override
   public void inject(AppSettings AppSettings) {
      this.injectMembers(AppSettings);
   }

   @Override
   public void inject(PackageChecker PackageChecker) {
      this.injectMembers(PackageChecker);
   }

   @Override
   public void inject(SupportPresenter supportPresenter) {
      this.injectMembers(supportPresenter);
   }

   @Override
   public void inject(SettingsPresenter SettingsPresenter) {
      this.injectMembers(SettingsPresenter);
   }

   @Override
   public void inject(QuickTilesPresenter QuickTilesPresenter) {
      this.injectMembers(QuickTilesPresenter);
   }

   @Override
   public void inject(ModePresenter ModePresenter) {
      this.injectMembers(ModePresenter);
   }

   @Override
   public void inject(TaskerPresenter TaskerPresenter) {
      this.injectMembers(TaskerPresenter);
   }

   @Override
   public void inject(ToolsActivity ToolsActivity) {
      this.injectMembers(ToolsActivity);
   }

   @Override
   public void inject(SettingsActivity SettingsActivity) {
      this.injectMembers(SettingsActivity);
   }

   @Override
   public void inject(TaskerToolsActivity TaskerToolsActivity) {
      this.injectMembers(TaskerToolsActivity);
   }

   @Override
   public void inject(MobileDataTile MobileDataTile) {
      this.injectMembers(MobileDataTile);
   }

   @Override
   public void inject(MonochromeModeTile MonochromeModeTile) {
      this.injectMembers(MonochromeModeTile);
   }

   @Override
   public void inject(NavKeysTile NavKeysTile) {
      this.injectMembers(NavKeysTile);
   }

   @Override
   public void inject(PocketModeTile PocketModeTile) {
      this.injectMembers(PocketModeTile);
   }

   @Override
   public void inject(RestoreSettingsJobService RestoreSettingsJobService) {
      this.injectMembers(RestoreSettingsJobService);
   }

   @Override
   public void inject(CallRecorderWatcherService CallRecorderWatcherService) {
      this.injectMembers(CallRecorderWatcherService);
   }

   @Override
   public void inject(TaskerReceiver TaskerReceiver) {
      this.injectMembers(TaskerReceiver);
   }

   /**
    * Sets only the context field, using the Context from appModule. The AppSettings and
    * PackageChecker overloads below each set one field from appModule in the same way.
    */
   private SystemSettingsManager injectMembers(SystemSettingsManager instance) {
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   private AppSettings injectMembers(AppSettings instance) {
      PreferencesInjector.injectPreferences(instance, this.sharedPreferencesProvider.get());
      return instance;
   }

   private PackageChecker injectMembers(PackageChecker instance) {
      PackageManagerInjector.injectPackageManager(instance, this.packageManagerProvider.get());
      return instance;
   }

   /**
    * SupportPresenter receives only the SystemSettingsManager, through injectToolbox.
    */
   private SupportPresenter injectMembers(SupportPresenter instance) {
      SupportPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * Sets four members, each from a different toolsModule provider: injectTaskDialogs gets the
    * RootHelper, injectRepository the AppSettings, injectToolbox the SystemSettingsManager and
    * injectNavigator the PackageChecker.
    */
   private SettingsPresenter injectMembers(SettingsPresenter instance) {
      // Each provider's get() is called once per member, separately for every target. Whether
      // targets share one instance depends on what get() returns.
      SettingsPresenterInjector.injectTaskDialogs(instance, this.rootHelperProvider.get());
      SettingsPresenterInjector.injectRepository(instance, this.appSettingsProvider.get());
      SettingsPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.get());
      SettingsPresenterInjector.injectNavigator(instance, this.packageCheckerProvider.get());
      return instance;
   }

   private QuickTilesPresenter injectMembers(QuickTilesPresenter instance) {
      QuickTilesPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.get());
      QuickTilesPresenterInjector.injectRepository(instance, this.appSettingsProvider.get());
      return instance;
   }

   /**
    * Uses the same four providers as SettingsPresenter in a different order. Because each provider
    * caches, the order changes only which provider's first get() runs first, not which instances
    * arrive.
    */
   private ModePresenter injectMembers(ModePresenter instance) {
      ModePresenterInjector.injectController(instance, this.rootHelperProvider.get());
      ModePresenterInjector.injectRepository(instance, this.appSettingsProvider.get());
      ModePresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.get());
      ModePresenterInjector.injectNavigator(instance, this.packageCheckerProvider.get());
      return instance;
   }

   /**
    * TaskerPresenter needs only the AppSettings repository.
    */
   private TaskerPresenter injectMembers(TaskerPresenter instance) {
      TaskerPresenterInjector.injectRepository(instance, this.appSettingsProvider.get());
      return instance;
   }

   /**
    * The only target that uses storageModule. The Router and NavigatorHolder are set before the
    * SystemSettingsManager repository.
    */
   private ToolsActivity injectMembers(ToolsActivity instance) {
      ToolsActivityInjector.injectRouter(instance, this.configProvider.get());
      ToolsActivityInjector.injectNavigatorHolder(instance, this.clientProvider.get());
      ToolsActivityInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * SettingsActivity and TaskerToolsActivity below each receive only the SystemSettingsManager,
    * through their own injector class.
    */
   private SettingsActivity injectMembers(SettingsActivity instance) {
      SettingsActivityInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   private TaskerToolsActivity injectMembers(TaskerToolsActivity instance) {
      TaskerToolsActivityInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * Uses the shared QuickTileInjector rather than a tile-specific one. injectPreferences receives
    * the RootHelper, injectRepository the SystemSettingsManager and injectExecutor the
    * AppSettings.
    */
   private MobileDataTile injectMembers(MobileDataTile instance) {
      QuickTileInjector.injectPreferences(instance, this.rootHelperProvider.get());
      QuickTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      QuickTileInjector.injectExecutor(instance, this.appSettingsProvider.get());
      return instance;
   }

   /**
    * MonochromeModeTile gets only the SystemSettingsManager, unlike the other tiles, which also
    * receive the RootHelper.
    */
   private MonochromeModeTile injectMembers(MonochromeModeTile instance) {
      MonochromeModeTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * Uses the same two providers as PocketModeTile below: the RootHelper through injectPreferences
    * and the SystemSettingsManager through injectRepository.
    */
   private NavKeysTile injectMembers(NavKeysTile instance) {
      NavKeysTileInjector.injectPreferences(instance, this.rootHelperProvider.get());
      NavKeysTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   private PocketModeTile injectMembers(PocketModeTile instance) {
      PocketModeTileInjector.injectPreferences(instance, this.rootHelperProvider.get());
      PocketModeTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * Receives the same three providers as MobileDataTile and TaskerReceiver, each through the
    * setter with the same name.
    */
   private RestoreSettingsJobService injectMembers(RestoreSettingsJobService instance) {
      RestoreSettingsJobServiceInjector.injectPreferences(instance, this.rootHelperProvider.get());
      RestoreSettingsJobServiceInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      RestoreSettingsJobServiceInjector.injectExecutor(instance, this.appSettingsProvider.get());
      return instance;
   }

   /**
    * CallRecorderWatcherService needs only the SystemSettingsManager.
    */
   private CallRecorderWatcherService injectMembers(CallRecorderWatcherService instance) {
      CallRecorderWatcherServiceInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      return instance;
   }

   /**
    * Sets the repository before preferences, unlike the tile and service overloads. Since the
    * providers cache, this changes only which first get() may run first.
    */
   private TaskerReceiver injectMembers(TaskerReceiver instance) {
      TaskerReceiverInjector.injectRepository(instance, this.systemSettingsManagerProvider.get());
      TaskerReceiverInjector.injectPreferences(instance, this.rootHelperProvider.get());
      TaskerReceiverInjector.injectExecutor(instance, this.appSettingsProvider.get());
      return instance;
   }

   /**
    * Holds the three modules until build(). Only appModule has a setter, so toolsModule and
    * storageModule are always the defaults that build() creates.
    */
   public static final class Builder {
      private AndroidModule appModule;
      private ModelModule toolsModule;
      private NavigationModule storageModule;

      /**
       * Private, so builder() is the only way to obtain a Builder.
       */
      private Builder() {
      }

      /**
       * Fails fast with an IllegalStateException naming AndroidModule when appModule() was never
       * called. The other two modules are created on demand.
       */
      public Injector build() {
         if(this.appModule == null) {
            throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
         } else {
            // Defaults are written back into the Builder, so a second build() on the same Builder
            // reuses these module objects. The new component still gets its own DoubleCheck
            // providers, and therefore its own cached instances.
            if(this.toolsModule == null) {
               this.toolsModule = new ModelModule();
            }

            if(this.storageModule == null) {
               this.storageModule = new NavigationModule();
            }

            return new DaggerAppComponent(this);
         }
      }

      /**
       * Stores whatever Preconditions.checkNotNull returns for the argument. Calling this again replaces the
       * module, and the same Builder is returned for chaining.
       */
      public DaggerAppComponent.Builder appModule(AndroidModule appModule) {
         // A null argument makes checkNotNull throw a NullPointerException, so any previously
         // stored module is left as it was.
         this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
         return this;
      }
   }
}
