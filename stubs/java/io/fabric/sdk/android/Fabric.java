/** Stand-in for Fabric (service not available here): only remembers the kits it was given. */
package io.fabric.sdk.android;

import android.content.Context;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Arrays.asList(kits.clone()));
        return singleton;
    }

    /** The kit of that class passed to {@link #with}, or null (also when with was never called). */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null) return null;
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) return type.cast(kit);
        }
        return null;
    }
}
