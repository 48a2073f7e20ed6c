/*
 * Reports whether a package is installed by asking the injected PackageManager for its info with
 * no flags. NameNotFoundException means absent; any other exception propagates.
 */
package net.renritro.joneplusjools.model

import android.content.pm.PackageManager
import javax.inject.Inject
import net.renritro.joneplusjools.App

class PackageChecker {
    @Inject
    lateinit var packageManager: PackageManager

    init {
        App.getComponent().inject(this)
    }

    fun isPackageInstalled(packageName: String): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
