// Stand-in for RootShell (com.stericson.RootShell.execution.Shell), written for this app with only the members it calls.
package com.stericson.RootShell.execution;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs commands with this machine's /bin/sh, one after another in the order they were added, on a
 * single background worker thread shared by all shells. Every command line is logged with tag
 * "RootShell" when the command is added, before it runs.
 */
public class Shell {

    static final String TAG = "RootShell";
    private static final String STDERR_TAG = "RootShellErr";

    private static volatile Thread workerThread;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RootShell worker");
            thread.setDaemon(true);
            workerThread = thread;
            return thread;
        }
    });

    /** Made by RootTools.getShell; root and non-root shells both run as this process's user. */
    public Shell() {
    }

    /** Queues the command behind those added before it and returns it. */
    public Command add(final Command command) throws IOException {
        if (command == null) throw new IllegalArgumentException("command is null");
        synchronized (command) {
            if (command.added) {
                throw new IllegalStateException("This command has already been added; use a new Command");
            }
            command.added = true;
        }
        for (String line : command.lines()) {
            Log.i(TAG, line);
        }
        if (Thread.currentThread() == workerThread) {
            // Added from a callback of a running command: waiting for the worker here would never
            // end, so it runs at once.
            run(command);
        } else {
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    Shell.run(command);
                }
            });
        }
        return command;
    }

    /** Runs a command's lines as one /bin/sh script and reports its output and exit code. */
    private static void run(Command command) {
        StringBuilder script = new StringBuilder();
        for (String line : command.lines()) {
            script.append(line).append('\n');
        }
        Process process;
        try {
            process = new ProcessBuilder("/bin/sh", "-c", script.toString()).start();
        } catch (IOException e) {
            Log.e(TAG, "Could not start /bin/sh", e);
            command.terminate("Could not start /bin/sh: " + e.getMessage());
            return;
        }
        try {
            process.getOutputStream().close();
        } catch (IOException ignored) {
            // Nothing to send anyway.
        }
        Thread stderrDrain = drainStderr(process.getErrorStream());
        try {
            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = stdout.readLine()) != null) {
                command.deliverOutput(line);
            }
            stdout.close();
            int exit = process.waitFor();
            stderrDrain.join();
            command.complete(exit);
        } catch (IOException e) {
            process.destroy();
            command.terminate("Reading the output failed: " + e.getMessage());
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            command.terminate("Interrupted");
        }
    }

    private static Thread drainStderr(final InputStream stderr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stderr, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Log.w(STDERR_TAG, line);
                    }
                    reader.close();
                } catch (IOException ignored) {
                    // The process went away; nothing more to read.
                }
            }
        }, "RootShell stderr");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
