// Stand-in for RootTools (com.stericson.RootTools.RootTools), written for this app with only the members it calls.
package com.stericson.RootTools;

import android.util.Log;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Plays the phone's `su` with this machine's shell: root is available where an executable `su`
 * is on PATH, and access is given where /bin/sh runs as uid 0. Commands go through one
 * {@link Shell}, which runs them in order on a background thread.
 */
public final class RootTools {

    private static final String TAG = "RootTools";
    private static final long COPY_TIMEOUT_MS = 60_000;

    private static final Shell SHELL = new Shell();
    private static volatile boolean accessGiven = false;

    private RootTools() {
    }

    /**
     * True when an executable file named su is in one of the PATH directories. The system property
     * roottools.path, when set, names the directories searched instead of PATH.
     */
    public static boolean isRootAvailable() {
        String path = System.getProperty("roottools.path", System.getenv("PATH"));
        if (path == null) return false;
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) continue;
            File su = new File(dir, "su");
            if (su.isFile() && su.canExecute()) return true;
        }
        return false;
    }

    /** True when `id -u`, run through /bin/sh, prints 0. Once true, it stays true. */
    public static boolean isAccessGiven() {
        if (accessGiven) return true;
        try {
            Process process = new ProcessBuilder("/bin/sh", "-c", "id -u").redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            int exit = process.waitFor();
            accessGiven = exit == 0 && line != null && line.trim().equals("0");
        } catch (IOException e) {
            Log.e(TAG, "Could not run id -u", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return accessGiven;
    }

    /**
     * The shell that runs commands. Asking for a root shell throws RootDeniedException unless
     * access is given.
     */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !isAccessGiven()) {
            throw new RootDeniedException("Root Access Denied");
        }
        return SHELL;
    }

    /**
     * Copies source to destination with `cp` in the root shell, after the commands already
     * queued, and waits for it. preserveFileAttributes keeps mode, owner and times (cp -p).
     * remountAsRw is accepted but not acted on: this machine has no read-only /system to
     * remount. Returns true when cp succeeded.
     */
    public static boolean copyFile(String source, String destination, boolean remountAsRw,
                                   boolean preserveFileAttributes) {
        String flags = preserveFileAttributes ? "-fp" : "-f";
        final CountDownLatch done = new CountDownLatch(1);
        final int[] exit = {-1};
        Command copy = new Command(0, "cp " + flags + " " + quote(source) + " " + quote(destination)) {
            @Override
            public void commandCompleted(int id, int exitcode) {
                exit[0] = exitcode;
                done.countDown();
            }

            @Override
            public void commandTerminated(int id, String reason) {
                done.countDown();
            }
        };
        try {
            getShell(true).add(copy);
            if (!done.await(COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.e(TAG, "copyFile timed out");
                return false;
            }
        } catch (IOException | TimeoutException | RootDeniedException e) {
            Log.e(TAG, "copyFile failed: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return exit[0] == 0;
    }

    private static String quote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
