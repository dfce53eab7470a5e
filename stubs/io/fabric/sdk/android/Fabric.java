// Stand-in for the Fabric SDK's Fabric (not on Maven Central): starting kits only logs their names,
// as no crash reports are sent from here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
    }
}
