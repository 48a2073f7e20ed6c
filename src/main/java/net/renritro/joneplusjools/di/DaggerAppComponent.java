package net.renritro.joneplusjools.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import d.a.a.e;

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
import net.renritro.joneplusjools.mvp.presenter.ModePresenterInjector;
import net.renritro.joneplusjools.injector.QuickTilesPresenter;
import net.renritro.joneplusjools.mvp.presenter.QuickTilesPresenterInjector;
import net.renritro.joneplusjools.injector.SettingsPresenter;
import net.renritro.joneplusjools.mvp.presenter.SettingsPresenterInjector;
import net.renritro.joneplusjools.injector.SupportPresenter;
import net.renritro.joneplusjools.mvp.presenter.SupportPresenterInjector;
import net.renritro.joneplusjools.injector.TaskerPresenter;
import net.renritro.joneplusjools.mvp.presenter.TaskerPresenterInjector;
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
 * Instances are only created through Builder, because the constructor is private. Each public
 * inject overload forwards to the private injectMembers overload for its target type.
 */
public final class DaggerAppComponent implements Injector {
   private javax.a.a_2<Context> contextProvider;
   private javax.a.a_2<SharedPreferences> sharedPreferencesProvider;
   private javax.a.a_2<PackageManager> packageManagerProvider;
   private javax.a.a_2<SystemSettingsManager> systemSettingsManagerProvider;
   private javax.a.a_2<RootHelper> rootHelperProvider;
   private javax.a.a_2<AppSettings> appSettingsProvider;
   private javax.a.a_2<PackageChecker> packageCheckerProvider;
   private javax.a.a_2<d.a.a.f> configProvider;
   private javax.a.a_2<e> clientProvider;

   /**
    * initialize assigns every provider field before the constructor returns, so no inject call can
    * run against an unset provider.
    */
   private DaggerAppComponent(DaggerAppComponent.Builder builder) {
      this.initialize(builder);
   }

   public static DaggerAppComponent.Builder builder() {
      return new DaggerAppComponent.Builder();
   }

   /**
    * Each factory is created from the module the Builder holds at this point. Context, preferences
    * and package manager come from appModule. The next four come from toolsModule, and config and
    * client from storageModule. Every factory result goes through a.a.a_2.a before it is stored,
    * and modules are read only here. Reassigning a module on the Builder later does not reach this
    * component.
    */
   private void initialize(final DaggerAppComponent.Builder builder) {
      this.contextProvider = a.a.a_2.a(ContextProviderFactory.create(builder.appModule));
      this.sharedPreferencesProvider = a.a.a_2.a(SharedPreferencesProviderFactory.create(builder.appModule));
      this.packageManagerProvider = a.a.a_2.a(PackageManagerProviderFactory.create(builder.appModule));
      this.systemSettingsManagerProvider = a.a.a_2.a(CoreProviderFactory.create(builder.toolsModule));
      this.rootHelperProvider = a.a.a_2.a(HostProviderFactory.create(builder.toolsModule));
      this.appSettingsProvider = a.a.a_2.a(SourceProviderFactory.create(builder.toolsModule));
      this.packageCheckerProvider = a.a.a_2.a(ModelProviderFactory.create(builder.toolsModule));
      this.configProvider = a.a.a_2.a(ConfigProviderFactory.create(builder.storageModule));
      this.clientProvider = a.a.a_2.a(ClientProviderFactory.create(builder.storageModule));
   }

   /**
    * Java picks the injectMembers overload by the static type of the argument. Passing a subclass
    * typed as a listed type gets only that type's members. The returned instance is discarded
    * here.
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
    * Members are fetched from the providers on every call, at call time, not when the component is
    * built.
    */
   private SystemSettingsManager injectMembers(SystemSettingsManager instance) {
      ContextInjector.injectContext(instance, this.contextProvider.a());
      return instance;
   }

   private AppSettings injectMembers(AppSettings instance) {
      PreferencesInjector.injectPreferences(instance, this.sharedPreferencesProvider.a());
      return instance;
   }

   private PackageChecker injectMembers(PackageChecker instance) {
      PackageManagerInjector.injectPackageManager(instance, this.packageManagerProvider.a());
      return instance;
   }

   private SupportPresenter injectMembers(SupportPresenter instance) {
      SupportPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private SettingsPresenter injectMembers(SettingsPresenter instance) {
      // Each provider's a() is called once per member, separately for every target. Whether
      // targets share one instance depends on what a() returns.
      SettingsPresenterInjector.injectTaskDialogs(instance, this.rootHelperProvider.a());
      SettingsPresenterInjector.injectRepository(instance, this.appSettingsProvider.a());
      SettingsPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.a());
      SettingsPresenterInjector.injectNavigator(instance, this.packageCheckerProvider.a());
      return instance;
   }

   private QuickTilesPresenter injectMembers(QuickTilesPresenter instance) {
      QuickTilesPresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.a());
      QuickTilesPresenterInjector.injectRepository(instance, this.appSettingsProvider.a());
      return instance;
   }

   private ModePresenter injectMembers(ModePresenter instance) {
      ModePresenterInjector.injectController(instance, this.rootHelperProvider.a());
      ModePresenterInjector.injectRepository(instance, this.appSettingsProvider.a());
      ModePresenterInjector.injectToolbox(instance, this.systemSettingsManagerProvider.a());
      ModePresenterInjector.injectNavigator(instance, this.packageCheckerProvider.a());
      return instance;
   }

   private TaskerPresenter injectMembers(TaskerPresenter instance) {
      TaskerPresenterInjector.injectRepository(instance, this.appSettingsProvider.a());
      return instance;
   }

   /**
    * Only ToolsActivity receives values from the two storageModule providers.
    */
   private ToolsActivity injectMembers(ToolsActivity instance) {
      ToolsActivityInjector.injectLooper(instance, this.configProvider.a());
      ToolsActivityInjector.injectTimer(instance, this.clientProvider.a());
      ToolsActivityInjector.injectHandler(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private SettingsActivity injectMembers(SettingsActivity instance) {
      SettingsActivityInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private TaskerToolsActivity injectMembers(TaskerToolsActivity instance) {
      TaskerToolsActivityInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   /**
    * MobileDataTile goes through the shared QuickTileInjector, while the other tiles use their own
    * injector classes.
    */
   private MobileDataTile injectMembers(MobileDataTile instance) {
      QuickTileInjector.injectPreferences(instance, this.rootHelperProvider.a());
      QuickTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      QuickTileInjector.injectExecutor(instance, this.appSettingsProvider.a());
      return instance;
   }

   private MonochromeModeTile injectMembers(MonochromeModeTile instance) {
      MonochromeModeTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private NavKeysTile injectMembers(NavKeysTile instance) {
      NavKeysTileInjector.injectPreferences(instance, this.rootHelperProvider.a());
      NavKeysTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private PocketModeTile injectMembers(PocketModeTile instance) {
      PocketModeTileInjector.injectPreferences(instance, this.rootHelperProvider.a());
      PocketModeTileInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private RestoreSettingsJobService injectMembers(RestoreSettingsJobService instance) {
      RestoreSettingsJobServiceInjector.injectPreferences(instance, this.rootHelperProvider.a());
      RestoreSettingsJobServiceInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      RestoreSettingsJobServiceInjector.injectExecutor(instance, this.appSettingsProvider.a());
      return instance;
   }

   private CallRecorderWatcherService injectMembers(CallRecorderWatcherService instance) {
      CallRecorderWatcherServiceInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      return instance;
   }

   private TaskerReceiver injectMembers(TaskerReceiver instance) {
      TaskerReceiverInjector.injectRepository(instance, this.systemSettingsManagerProvider.a());
      TaskerReceiverInjector.injectPreferences(instance, this.rootHelperProvider.a());
      TaskerReceiverInjector.injectExecutor(instance, this.appSettingsProvider.a());
      return instance;
   }

   /**
    * appModule must be supplied. toolsModule and storageModule fall back to new default instances
    * when unset.
    */
   public static final class Builder {
      private AndroidModule appModule;
      private ModelModule toolsModule;
      private NavigationModule storageModule;

      private Builder() {
      }

      /**
       * If appModule is unset, build throws IllegalStateException naming AndroidModule and creates
       * nothing. The defaults are written back into the Builder, so a second build reuses the same
       * module objects.
       */
      public Injector build() {
         if(this.appModule == null) {
            throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
         } else {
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
       * Stores whatever a.a.d_2.a returns for the argument. Calling this again replaces the
       * module, and the same Builder is returned for chaining.
       */
      public DaggerAppComponent.Builder appModule(AndroidModule appModule) {
         this.appModule = a.a.d_2.a(appModule);
         return this;
      }
   }
}
