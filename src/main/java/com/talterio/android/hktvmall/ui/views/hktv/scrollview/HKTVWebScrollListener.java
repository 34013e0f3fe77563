/*
 * Turns raw scroll changes into two one-shot callbacks: onScrollUp when content moves down by a
 * large step away from the top, and onScrollDown when it moves up by a large step or sits at the
 * top. Subclasses supply both callbacks, and mLastParallaxAction suppresses repeats so each fires
 * once per change of action.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import android.view.View;

public abstract class HKTVWebScrollListener implements View.OnScrollChangeListener {

    protected static final int PARALLAX_ACTION_NONE = -1;
    protected static final int PARALLAX_ACTION_UP = 0;
    protected static final int PARALLAX_ACTION_DOWN = 1;

    protected int mLastParallaxAction = PARALLAX_ACTION_NONE;

    public HKTVWebScrollListener()
    {
        super();
    }

    public abstract void onScrollDown();
    public abstract void onScrollUp();

    @Override
    public void onScrollChange(View v, int pX, int pY, int pOldX, int pOldY)
    {
        // The new Y is passed along with its change since the previous Y.
        parallaxView(pY, pY - pOldY);
    }

    protected void parallaxView(int dY, int dYDiff)
    {
        // ignore small scroll steps unless at the top
        if (Math.abs(dYDiff) < 50 && dY != 0) {
            return;
        }

        int action = PARALLAX_ACTION_NONE;

        // For example, Y 400 with delta +70 gives UP, and Y 400 with delta -60 gives DOWN. Y 0
        // with a delta of zero or less gives DOWN, while Y 0 with delta +10 gives NONE.
        if (scrollingDown(dYDiff) && Math.abs(dYDiff) >= 50
                &&
                dY > 0) {
            action = PARALLAX_ACTION_UP;
        } else if (!scrollingDown(dYDiff) && (Math.abs(dYDiff) > 50 || dY == 0)) {
            action = PARALLAX_ACTION_DOWN;
        } else {
            action = PARALLAX_ACTION_NONE;
        }

        if (action == PARALLAX_ACTION_NONE) {
            return;
        }

        if (mLastParallaxAction == action) {
            return;
        }

        if(action == PARALLAX_ACTION_DOWN){
            onScrollDown();
        }
        else{
            onScrollUp();
        }
        mLastParallaxAction = action;
    }

    /**
     * A zero delta counts as not scrolling down.
     */
    protected boolean scrollingDown(int pNewDeltaY) {
        return pNewDeltaY > 0;
    }

}
