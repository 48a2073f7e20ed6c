// Stand-in for Tasker's plug-in helper (net.dinglisch.android.tasker.TaskerPlugin), written for this app with only the members it calls.
package net.dinglisch.android.tasker;

import android.content.Intent;
import android.util.Log;

/** Tasker protocol extensions; only the setting plug-in's timeout request. */
public class TaskerPlugin {

    private static final String TAG = "TaskerPlugin";

    public static class Setting {

        /** Int extra on the result intent: how many ms the host should wait for the setting. */
        public static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";

        private static final int REQUESTED_TIMEOUT_MS_MAX = 3599000;
        private static final int REQUESTED_TIMEOUT_MS_NEVER = 3600000;

        /**
         * Asks the host to wait up to timeoutMS for this setting. Negative values become 0; values
         * above the 3599000 ms limit become that limit, except 3600000, which means wait forever.
         */
        public static void requestTimeoutMS(Intent intentToHost, int timeoutMS) {
            int timeout = timeoutMS;
            if (timeout < 0) {
                Log.w(TAG, "requestTimeoutMS: negative timeout " + timeout + ", using 0");
                timeout = 0;
            } else if (timeout > REQUESTED_TIMEOUT_MS_MAX && timeout != REQUESTED_TIMEOUT_MS_NEVER) {
                Log.w(TAG, "requestTimeoutMS: " + timeout + " is above the limit, using " + REQUESTED_TIMEOUT_MS_MAX);
                timeout = REQUESTED_TIMEOUT_MS_MAX;
            }
            intentToHost.putExtra(EXTRA_REQUESTED_TIMEOUT, timeout);
        }
    }
}
