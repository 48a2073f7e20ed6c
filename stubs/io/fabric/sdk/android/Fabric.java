// Stand-in for Fabric (io.fabric.sdk.android.Fabric), written for this app with only the members it calls.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the kits it was started with. No network, no reporting. As in the library, only the first
 * call sets up the instance; later calls return it unchanged.
 */
public class Fabric {

    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric(kits == null ? new Kit[0] : kits);
                }
            }
        }
        return singleton;
    }
}
