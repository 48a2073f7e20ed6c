// Stand-in for Cicerone (ru.terrakok.cicerone), written for this app with only the members it calls.
package ru.terrakok.cicerone.commands;

/** A navigation command. */
public interface Command {
}
