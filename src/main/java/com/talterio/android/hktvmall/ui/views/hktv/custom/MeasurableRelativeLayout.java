/*
 * A RelativeLayout that reports each new width and height to an optional MeasurableCallback after
 * the framework handles the size change. setCallback replaces the current listener, and null turns
 * reporting off.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talterio.android.hktvmall.ui.views.hktv.MeasurableCallback;

public class MeasurableRelativeLayout extends RelativeLayout {
    private MeasurableCallback mCallback;

    public MeasurableRelativeLayout(Context context) {
        super(context);
    }

    public MeasurableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the view's own size fields already hold the new values; old sizes
        // are not passed on.
        if(mCallback != null){
            mCallback.onSizeChanged(w, h);
        }
    }

    public void setCallback(MeasurableCallback callback){
        mCallback = callback;
    }
}
