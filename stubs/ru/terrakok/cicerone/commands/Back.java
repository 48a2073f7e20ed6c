// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone.commands;

/** Leaves the current screen. */
public class Back implements Command {
}
