package net.renritro.joneplusjools

import android.app.Application
import net.renritro.joneplusjools.di.Injector
import net.renritro.joneplusjools.di.DaggerAppComponent
import net.renritro.joneplusjools.factory.AndroidModule

/**
 * Dagger singleton component
 * This class holds a DaggerAppComponent class that holds
 *  application Dagger dependencies
 */
class App : Application() {

    override fun onCreate() {
        // Dependencies are built right after super.onCreate, before any other app code can ask for
        // them.
        super.onCreate()
        initDependencies()
    }

    /**
     * Initializes all application's DI dependencies
     */
    private fun initDependencies() {
        buildComponent()
    }

    /**
     * Builds the application component using AndroidModule
     *
     * @see AndroidModule
     */
    private fun buildComponent() {
        component = DaggerAppComponent.builder()
                .appModule(AndroidModule(this))
                .build()
    }

    companion object {
        /**
         * Calling getComponent before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var component: Injector

        fun getComponent() = component
    }
}
