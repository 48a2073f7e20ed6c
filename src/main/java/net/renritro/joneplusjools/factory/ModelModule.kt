/*
 * Builds the model objects. Every provide call constructs a new instance, so two calls never share
 * state unless the caller keeps the first result.
 */
package net.renritro.joneplusjools.factory

import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.PackageChecker
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager

class ModelModule {
    fun providePreferenceModel() = AppSettings()
    fun provideDeviceSettingsModel() = SystemSettingsManager()
    fun provideDeviceInformation() = PackageChecker()
    fun provideRootHelper() = RootHelper()
}
