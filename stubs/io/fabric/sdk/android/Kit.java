// Stand-in for Fabric (io.fabric.sdk.android.Kit), written for this app with only the members it calls.
package io.fabric.sdk.android;

/** Something Fabric.with can start; this stand-in kit does nothing. */
public abstract class Kit {
}
