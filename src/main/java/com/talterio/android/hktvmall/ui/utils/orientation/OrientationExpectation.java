/*
 * Watches the shared OrientationManager's orientation reports and calls its listener when the
 * device, having reached the expected orientation while enabled, moves to one that shares no bits
 * with it. The constructor takes the manager's single listener slot, turns off reverse-portrait
 * reporting and starts the sensor. A firing disables the watch until enable() is called again.
 */
package com.talterio.android.hktvmall.ui.utils.orientation;

import android.content.Context;

public class OrientationExpectation implements OrientationManager.OrientationChangeListener {

    /**
     * Compared with bitwise AND, so -1 matches every report, and expecting 2 (LANDSCAPE) matches
     * reports 2 and 3 but not 1 or 4.
     */
    private int mExpectedOrientation = -1;
    private boolean mExpectedReached = false;
    private boolean mEnable = false;
    private OrientationManager mOrientationManager;
    private OrientationExpectedListener mOrientationExpectedListener;

    public interface OrientationExpectedListener{
        void onOrientationExpected(int orientation);
    }

    public OrientationExpectation(Context context) {
        mOrientationManager = OrientationManager.getInstance(context);
        mOrientationManager.setEnableReversePortait(false);
        mOrientationManager.setOrientationChangedListener(this);
        mOrientationManager.enable();
    }

    public void disable(){
        mEnable = false;
    }

    public void enable(){
        mEnable = true;
    }

    public int getExpectedOrientation() {
        return mExpectedOrientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if(mExpectedReached){
            // Leaving the expected set fires the listener and disarms, and because mEnable is
            // cleared the block below cannot re-arm on this same report.
            if((mExpectedOrientation & orientation) == 0){
                mExpectedReached = false;
                mEnable = false;
                if(mOrientationExpectedListener != null){
                    mOrientationExpectedListener.onOrientationExpected(orientation);
                }
            }
        }

        if (!mExpectedReached && mEnable) {
            if((orientation & mExpectedOrientation) != 0){
                if(mOrientationExpectedListener != null){
                    // Arming needs a listener, so with none set the expectation never counts as
                    // reached.
                    mExpectedReached = true;
                }
            }
        }
    }

    public void setExpectedOrientation(int orientation){
        mExpectedOrientation = orientation;
        mExpectedReached = false;
        // Replays the last sensor angle so the current orientation comes back through
        // onOrientationChanged at once, without waiting for the device to move.
        mOrientationManager.getCurrentOrientation();
    }

    public void setOrientationChangedListener(OrientationExpectedListener listener){
        mOrientationExpectedListener = listener;
    }
}
