/*
 * A WebView that exposes its protected vertical scroll range and marks numeric input fields as
 * accepting decimals, so the on-screen keyboard offers a decimal point.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class HKTVWebView extends WebView {

    private Handler mHandler = new Handler();
    private Runnable mInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public HKTVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKTVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTVWebView(Context context) {
        super(context);
    }

    /**
     * computeVerticalScrollRange is protected; this makes the total scrollable content height, in
     * pixels, readable by other classes.
     */
    public int exposeVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super fills outAttrs first, and the keyboard reads outAttrs only after this returns, so
        // changing the flags afterwards still takes effect.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // The test is a bit mask, so with TYPE_CLASS_NUMBER = 2 the phone class (3) also passes.
        if ((outAttrs.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            //allow decimal input in numeric fields
            outAttrs.inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return inputConnection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
