// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone;

/** One router and the holder of the navigator that carries out its commands. */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.commandBuffer;
    }
}
