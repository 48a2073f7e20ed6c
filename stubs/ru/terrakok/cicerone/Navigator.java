// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/** Carries out the router's commands on the screen. */
public interface Navigator {
    void applyCommands(Command[] commands);
}
