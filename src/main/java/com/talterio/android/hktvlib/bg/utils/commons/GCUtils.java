package com.talterio.android.hktvlib.bg.utils.commons;

/**
 * Asks the VM for a garbage collection after large releases (fragments removed, image caches
 * trimmed).
 */
public class GCUtils {

    public static void GC() {
        // This is only a hint; the VM may run no collection at all.
        System.gc();
    }
}
