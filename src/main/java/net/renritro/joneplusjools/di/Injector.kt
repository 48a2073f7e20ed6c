/*
 * Declares one inject overload for each class that gets its dependencies from the app component,
 * covering models, presenters, services, quick tiles, activities and a receiver. A target calls
 * inject(this), as SettingsPresenter does in its init block. The implementation then decides which
 * of the target's fields it sets. Any lateinit field the target reads must be filled by that call
 * before first use.
 */
package net.renritro.joneplusjools.di

import net.renritro.joneplusjools.injector.ModePresenter
import net.renritro.joneplusjools.injector.QuickTilesPresenter
import net.renritro.joneplusjools.injector.SettingsPresenter
import net.renritro.joneplusjools.injector.SupportPresenter
import net.renritro.joneplusjools.injector.TaskerPresenter
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.PackageChecker
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.services.CallRecorderWatcherService
import net.renritro.joneplusjools.services.RestoreSettingsJobService
import net.renritro.joneplusjools.services.tiles.MobileDataTile
import net.renritro.joneplusjools.services.tiles.MonochromeModeTile
import net.renritro.joneplusjools.services.tiles.NavKeysTile
import net.renritro.joneplusjools.services.tiles.PocketModeTile
import net.renritro.joneplusjools.settings.SettingsActivity
import net.renritro.joneplusjools.tasker.TaskerReceiver
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity
import net.renritro.joneplusjools.ui.activities.ToolsActivity

/**
 * Kotlin picks the overload from the argument's static type at compile time. A new target class
 * needs its own entry here before it can call inject(this).
 */
interface Injector {
    fun inject(target: AppSettings)
    fun inject(target: PackageChecker)
    fun inject(target: SystemSettingsManager)
    fun inject(target: SettingsPresenter)
    fun inject(target: QuickTilesPresenter)
    fun inject(target: ModePresenter)
    fun inject(target: TaskerPresenter)
    fun inject(target: SupportPresenter)
    fun inject(target: CallRecorderWatcherService)
    fun inject(target: RestoreSettingsJobService)
    fun inject(target: MonochromeModeTile)
    fun inject(target: NavKeysTile)
    fun inject(target: PocketModeTile)
    fun inject(target: MobileDataTile)
    fun inject(target: SettingsActivity)
    fun inject(target: TaskerReceiver)
    fun inject(target: TaskerToolsActivity)
    fun inject(target: ToolsActivity)
}
