/*
 * Turns raw sensor angles into four orientations and reports each change to one listener, through
 * a single shared instance. Each state has a band of ten degrees either side of 0, 270, 180 and
 * 90. Angles between bands leave the state as it was, so small wobbles cause no reports. The first
 * known angle seeds the state from the resource configuration and reports it.
 * getCurrentOrientation() replays the last angle to announce the state on demand.
 */
package com.talterio.android.hktvmall.ui.utils.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.main.HKTVLib;

public class OrientationManager extends OrientationEventListener implements HKTVSingleton{

    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    public static final int REVERSE_PORTRAIT = 3;
    public static final int REVERSE_LANDSCAPE = 4;

    /**
     * Cleared by cleanState(), so the next getInstance() builds a new manager with default
     * settings and no listener.
     */
    private static OrientationManager instance;

    private int mPreviousOrientation = 0;
    private int mCurrentAngle = 0;
    private Context mContext;

    private boolean mEnableReversePortait = true;

    @Override
    public void cleanState() {
        instance = null;
    }

    public interface OrientationChangeListener{
        void onOrientationChanged(int orientation);
    }

    /**
     * Not synchronized; the Context passed on the first call after a reset is the one kept.
     */
    public static OrientationManager getInstance(Context c) {
        OrientationManager tempInstance = instance;
        if(tempInstance == null){
            tempInstance = new OrientationManager(c);
        }
        instance = tempInstance;
        return instance;
    }

    private OrientationChangeListener mOrientationChangeListener;

    private OrientationManager(Context context) {
        super(context);
        mContext = context;
        HKTVLib.addSingletons(this);
    }

    public void getCurrentOrientation(){
        int previous = mPreviousOrientation;
        onOrientationChanged(mCurrentAngle);
        // If the replay changed nothing, the state is reported here instead, so the listener hears
        // the current state once either way; a previous value of 0 means the replay itself seeded
        // and reported it.
        if(previous != 0 && previous == mPreviousOrientation && mOrientationChangeListener != null){
            mOrientationChangeListener.onOrientationChanged(mPreviousOrientation);
        }
    }

    public int getOrientation() {
        return mPreviousOrientation;
    }

    public boolean isEnableReversePortait(){
        return mEnableReversePortait;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's unknown value, for example when the device lies flat;
        // it is ignored and does not update mCurrentAngle.
        if ((orientation) == -1){
            return;
        }

        if(mPreviousOrientation == 0){
            // Seeded once from the configuration, which has no reverse values; the band checks
            // below may change it in the same call.
            mPreviousOrientation = mContext.getResources().getConfiguration().orientation;
            if(mOrientationChangeListener != null){
                mOrientationChangeListener.onOrientationChanged(mPreviousOrientation);
            }
        }

        // The listener is told before the field changes. For example, with state PORTRAIT, an
        // angle of 270 fails this test, passes the LANDSCAPE band, reports 2 and stores it; a
        // following 275 reports nothing.
        if(mPreviousOrientation != PORTRAIT &&
                ((orientation) <= 10 || (orientation) >= 350)){
            if(mOrientationChangeListener != null){
                mOrientationChangeListener.onOrientationChanged(PORTRAIT);
            }
            mPreviousOrientation = PORTRAIT;
        }

        if(mPreviousOrientation != LANDSCAPE &&
                (orientation) <= 280 && (orientation) >= 260){
            if(mOrientationChangeListener != null){
                mOrientationChangeListener.onOrientationChanged(LANDSCAPE);
            }
            mPreviousOrientation = LANDSCAPE;
        }

        // With the flag off, 170 to 190 degrees matches no band and the previous state stays.
        if(mEnableReversePortait && mPreviousOrientation != REVERSE_PORTRAIT &&
                (orientation) <= 190 && (orientation) >= 170){
            if(mOrientationChangeListener != null){
                mOrientationChangeListener.onOrientationChanged(REVERSE_PORTRAIT);
            }
            mPreviousOrientation = REVERSE_PORTRAIT;
        }

        if(mPreviousOrientation != REVERSE_LANDSCAPE &&
                (orientation) <= 100 && (orientation) >= 80){
            if(mOrientationChangeListener != null){
                mOrientationChangeListener.onOrientationChanged(REVERSE_LANDSCAPE);
            }
            mPreviousOrientation = REVERSE_LANDSCAPE;
        }

        mCurrentAngle = orientation;
    }

    public void setEnableReversePortait(boolean enableReversePortait){
        mEnableReversePortait = enableReversePortait;
    }

    /**
     * Changes the state without telling the listener, and the new value also decides which band
     * crossings count as changes next.
     */
    public void setOrientation(int orientation) {
        mPreviousOrientation = orientation;
    }

    /**
     * There is one slot, so setting a listener replaces any earlier one.
     */
    public void setOrientationChangedListener(OrientationChangeListener listener){
        mOrientationChangeListener = listener;
    }
}
