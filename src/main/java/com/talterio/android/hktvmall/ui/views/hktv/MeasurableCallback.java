/*
 * Callback contract receiving a view's new width and height.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

public interface MeasurableCallback {
    void onSizeChanged(int w , int h);
}
