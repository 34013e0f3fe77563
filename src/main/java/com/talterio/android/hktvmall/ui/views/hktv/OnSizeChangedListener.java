/*
 * Callback that receives a view's new width and height along with the previous ones.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

public interface OnSizeChangedListener {
    void onChanged(int w, int h, int oldW, int oldH);
}
