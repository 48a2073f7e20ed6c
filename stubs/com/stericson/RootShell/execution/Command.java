// Stand-in for RootShell (com.stericson.RootShell.execution.Command), written for this app with only the members it calls.
package com.stericson.RootShell.execution;

import android.util.Log;

/**
 * One or more shell lines run together, in order, by a {@link Shell}. Subclasses override
 * commandOutput to read each line the command prints; commandCompleted follows the last line.
 * The callbacks run on the shell's worker thread.
 */
public class Command {

    private final int id;
    private final String[] command;
    private volatile boolean finished = false;
    private volatile int exitCode = -1;
    boolean added = false;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command == null ? new String[0] : command.clone();
    }

    /** Called with each line the command prints on standard output. */
    public void commandOutput(int id, String line) {
    }

    /** Called when the command could not be run; no commandCompleted follows. */
    public void commandTerminated(int id, String reason) {
    }

    /** Called once the command has run, with the exit code of its last line. */
    public void commandCompleted(int id, int exitcode) {
    }

    /** True once the command has completed or been terminated. */
    public final boolean isFinished() {
        return finished;
    }

    /** The exit code of the last line, or -1 while running or when terminated. */
    public final int getExitCode() {
        return exitCode;
    }

    String[] lines() {
        return command.clone();
    }

    // The callbacks below are guarded so that a failing override cannot stop the worker thread.

    void deliverOutput(String line) {
        try {
            commandOutput(id, line);
        } catch (RuntimeException e) {
            Log.e(Shell.TAG, "commandOutput of command " + id + " failed", e);
        }
    }

    void complete(int exit) {
        exitCode = exit;
        try {
            commandCompleted(id, exit);
        } catch (RuntimeException e) {
            Log.e(Shell.TAG, "commandCompleted of command " + id + " failed", e);
        } finally {
            markFinished();
        }
    }

    void terminate(String reason) {
        try {
            commandTerminated(id, reason);
        } catch (RuntimeException e) {
            Log.e(Shell.TAG, "commandTerminated of command " + id + " failed", e);
        } finally {
            markFinished();
        }
    }

    private void markFinished() {
        finished = true;
    }
}
