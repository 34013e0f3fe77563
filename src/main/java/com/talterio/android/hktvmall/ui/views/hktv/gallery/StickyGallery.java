package com.talterio.android.hktvmall.ui.views.hktv.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves by exactly one item per fling, so each swipe stops on the next or previous
 * slide instead of sliding freely past several.
 */
public class StickyGallery extends Gallery {

    public StickyGallery(Context context) {
        super(context);
    }

    public StickyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        boolean scrollingLeft = e2.getX() > e1.getX();
        onKeyDown(scrollingLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
