/*
 * Supplies a plain SurfaceView for video output under its own class name. Each of its three
 * constructors passes straight to the matching SurfaceView constructor and adds no sizing, focus
 * or accessibility behavior.
 */
package com.talterio.android.hktvlib.player.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class HKTVNativeSurfaceViewPlayerRenderer extends SurfaceView {

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVNativeSurfaceViewPlayerRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKTVNativeSurfaceViewPlayerRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTVNativeSurfaceViewPlayerRenderer(Context context) {
        super(context);
    }

}
