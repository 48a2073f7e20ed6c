/*
 * Keeps one Cicerone instance, so the router and navigator holder returned here always belong to
 * the same navigation pair.
 */
package net.renritro.joneplusjools.factory

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

class NavigationModule {
    private var cicerone: Cicerone<Router> = Cicerone.create()

    fun getRouter(): Router = this.cicerone.router

    fun getNavigatorHolder(): NavigatorHolder = cicerone.navigatorHolder
}
