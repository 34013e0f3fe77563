/*
 * Holds only a private log tag constant and declares no methods.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core;

public final class PdpLauncherKt {
    private static final String TAG = "PdpLauncher";
}
