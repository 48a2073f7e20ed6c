// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), written for this app with only the members it calls.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit; this stand-in reports nothing. */
public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
