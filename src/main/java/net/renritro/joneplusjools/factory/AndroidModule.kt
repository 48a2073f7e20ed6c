/*
 * Wraps the Application and hands out its base context, package manager and default shared
 * preferences. Each getter reads them from the app again on every call.
 */
package net.renritro.joneplusjools.factory

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager

class AndroidModule(private val app: Application) {
    fun provideContext(): Context = this.app.baseContext
    fun providePackageManager(): PackageManager = this.app.packageManager
    fun provideSharedPreferences(): SharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this.app.baseContext)
}
