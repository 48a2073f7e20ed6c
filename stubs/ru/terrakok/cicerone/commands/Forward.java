// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone.commands;

/** Opens the screen with the given key. */
public class Forward implements Command {
    private final String screenKey;

    public Forward(String screenKey) {
        this.screenKey = screenKey;
    }

    public String getScreenKey() {
        return screenKey;
    }
}
