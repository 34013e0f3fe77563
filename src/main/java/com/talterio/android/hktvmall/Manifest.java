/*
 * Holds a permission name string as a constant that code can refer to.
 */
package com.talterio.android.hktvmall;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talterio.android.hktvmall.permission.C2D_MESSAGE";
    }
}
