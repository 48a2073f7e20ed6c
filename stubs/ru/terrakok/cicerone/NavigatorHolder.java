// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone;

/** Where the visible screen sets its navigator while it can carry out commands. */
public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
