/*
 * Decides whether the activity may follow the sensor (SCREEN_ORIENTATION_USER) or is held in
 * portrait, from the draggable panel's size and state, whether an overlay is open and whether
 * playback should run. Every public trigger bumps mChecksumKey and runs check(), which either
 * picks a target and hands it to process() or polls again after DELAY_CHECK_DELAY milliseconds. A
 * newer trigger changes the key, so older polls stop. process() applies the target through
 * setRequestedOrientation unless an orientation expectation is pending, in which case the target
 * waits for a later process() call.
 */
package com.talterio.android.hktvmall.ui.utils.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.pedrovgs.DraggablePanel;

public class OrientationHelper implements ContainerUtils.Listener, OrientationExpectation.OrientationExpectedListener {
    private static final String TAG = "OrientationHelper";

    /**
     * These are bit values, but ANY (3) does not combine the other two paths; it is its own branch
     * in check() and decides at once, without polling.
     */
    public static final int TARGET_ACTION_ENABLE = 1;
    public static final int TARGET_ACTION_DISABLE = 1 << 1;
    public static final int TARGET_ACTION_ANY = TARGET_ACTION_ENABLE | TARGET_ACTION_DISABLE;

    public static final int DELAY_CHECK_DELAY = 1500;

    private Activity mActivity;
    private OrientationExpectation mOrientationExpectation;

    /**
     * Set by setOrientationExpectation; while it is true, process() leaves mTargetOrientation
     * pending instead of applying it.
     */
    private boolean mExpectationSetterLocked = false;

    /**
     * Integer.MIN_VALUE means no target is pending; process() resets the field to this after
     * applying a target.
     */
    private int mTargetOrientation = Integer.MIN_VALUE;
    /**
     * Last orientation handed to the activity; it stays 0 until process() first applies a target.
     */
    private int mCurrentOrientation;

    private DraggablePanel mDraggablePanel;

    private boolean mShouldPlaying = false;

    /**
     * Generation counter: each trigger increments it and passes the new value into check(), so a
     * delayed check that holds an older value returns at once.
     */
    private int mChecksumKey = Integer.MIN_VALUE;

    public OrientationHelper(Activity activity) {
        mActivity = activity;
        initial();
    }

    /**
     * True when the panel is maximized or maximized in landscape; with no panel it is false.
     */
    private boolean canDraggablePanelRotate() {
        if(mDraggablePanel == null) return false;
        LogUtils.i(TAG, String.format("CanDraggablePanelRotate, Max: %s; MaxLand: %s;", mDraggablePanel.isMaximized(), mDraggablePanel.isMaxLandscape()));
        if(mDraggablePanel.isMaximized()){
            return true;
        }else if(mDraggablePanel.isMaxLandscape()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Only last states 1 and 2 count as rotatable; any other value, or no panel, gives false.
     */
    private boolean canDraggablePanelStateRotate() {
        if(mDraggablePanel == null) return false;
        LogUtils.i(TAG, String.format("CanDraggablePanelStateRotate, State: %d", mDraggablePanel.getLastState()));
        if(mDraggablePanel.getLastState() == 1) return true;
        if(mDraggablePanel.getLastState() == 2) return true;
        return false;
    }

    private void check(final int target_action, final int key, final int retry) {
        // Kill Key
        if (this.mChecksumKey != key) return;

        // Retries 0, 1 and 2 run, so a trigger gets its first check plus at most two delayed
        // re-checks, about 3 seconds in all, before it stops without setting a target.
        if (retry >= 3 ){ // Kill more than 3 time
            return;
        }

        LogUtils.i(TAG, String.format("Check TA: %d, K: %s, R: %d", target_action, key, retry));

        boolean isDelayThenCheck = false; //Delay Check

        // Detect For Enable
        if(target_action == OrientationHelper.TARGET_ACTION_ENABLE){
            // ENABLE waits while the panel's size or state does not allow rotation. Once both do,
            // USER is chosen only if no overlay is open and playback should run; otherwise
            // process() is called without a new target, so only an earlier pending one can be
            // applied.
            isDelayThenCheck = !canDraggablePanelRotate();
            if(!canDraggablePanelStateRotate()) isDelayThenCheck = true;
            if(!isDelayThenCheck && checkOverlay() ){
                if(this.mShouldPlaying) {
                    mTargetOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                    LogUtils.i(TAG, String.format("Set SCREEN_ORIENTATION_USER"));
                }
            }
            // END Detect For Enable
        }else if(target_action == TARGET_ACTION_DISABLE){
            // DISABLE works the other way: it keeps waiting while the panel could still rotate,
            // and sets PORTRAIT once it cannot.
            isDelayThenCheck = canDraggablePanelRotate();
            if(canDraggablePanelStateRotate()) isDelayThenCheck = true;
            if(!isDelayThenCheck){
                mTargetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                LogUtils.i(TAG, String.format("Set SCREEN_ORIENTATION_PORTRAIT"));
            }
            // END Detect For Disable
        }else if(target_action == TARGET_ACTION_ANY){
            // ANY never waits: every condition must hold for USER, and any single failing one
            // gives PORTRAIT.
            if(canDraggablePanelRotate() && canDraggablePanelStateRotate() && checkOverlay() && this.mShouldPlaying){
                mTargetOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                LogUtils.i(TAG, String.format("Set SCREEN_ORIENTATION_USER"));
            }else{
                mTargetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                LogUtils.i(TAG, String.format("Set SCREEN_ORIENTATION_PORTRAIT"));
            }
        }

        if(isDelayThenCheck){
            delayCheck(target_action, key, retry);
        }else{
            process();
        }
    }

    private boolean checkOverlay(){
        LogUtils.i(TAG, String.format("CheckOverlay %s",!ContainerUtils.isOverlayOpen()));
        return !ContainerUtils.isOverlayOpen();
    }

    private void delayCheck(final int target_action, final int key, final int retry) {
        // new Handler() binds to the calling thread's Looper, so check() must run on a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, String.format("DelayCheck TA: %d, K: %s, R: %d", target_action, key, retry));
                // The retry count grows only on this path; direct triggers always start at 0 with
                // a fresh key.
                runCheck(OrientationHelper.this,target_action,key,retry + 1);
            }
        }, DELAY_CHECK_DELAY);
    }

    static void runCheck(OrientationHelper h,int target_action,int key,int retryNum){
        h.check(target_action,key,retryNum);
    }

    private void initial() {
        mOrientationExpectation = new OrientationExpectation(mActivity);
        mOrientationExpectation.setOrientationChangedListener(this);

        // The panel is read once here; if it is null now, both panel tests return false for the
        // whole life of this helper.
        mDraggablePanel = HKTVmall.getDraggablePanel();
    }

    private void process() {
        if (mExpectationSetterLocked) return; // Locked while an orientation expectation is pending
        if (mTargetOrientation == Integer.MIN_VALUE) return; // Prevent multiple call

        LogUtils.i(TAG, String.format("Process T: %d", mTargetOrientation));

        // The target is copied before it is cleared so it is applied once; a second process() call
        // without a new target stops at the MIN_VALUE guard.
        int targetOrientation = mTargetOrientation;
        mCurrentOrientation = mTargetOrientation;
        mTargetOrientation = Integer.MIN_VALUE;

        if(mActivity != null) {
            mActivity.setRequestedOrientation(targetOrientation);
        }
    }

    public void cancelOrientationExpectation() {
        LogUtils.v(TAG, "CancelOrientationExpectation");
        // This unlocks without running check() again, so a target left pending while locked is
        // applied only by the next process() call.
        mOrientationExpectation.disable();
        mExpectationSetterLocked = false;
    }

    public int getCurrentOrientation() {
        return mCurrentOrientation;
    }

    public void onDraggablePanelChanged(int target_action) {
        LogUtils.v(TAG, String.format("OnDraggablePanelChanged %d", target_action));
        this.mChecksumKey++;
        this.check(target_action, mChecksumKey, 0);
    }

    @Override
    public void onOrientationExpected(int orientation) {
        LogUtils.v(TAG, String.format("OnOrientationExpected %d", orientation));
        // Unlocking first lets the ANY check below reach setRequestedOrientation.
        mExpectationSetterLocked = false;
        this.mChecksumKey++;
        this.check(OrientationHelper.TARGET_ACTION_ANY, mChecksumKey, 0);
    }

    @Override
    public void onOverlayChange() {
        LogUtils.v(TAG, "OnOverlayChange");
        this.mChecksumKey++;
        this.check(OrientationHelper.TARGET_ACTION_ANY, mChecksumKey, 0);
    }

    public void onPlayingStateChange(boolean shouldPlaying) {
        LogUtils.v(TAG, String.format("OnPlayingStateChange %s",shouldPlaying));
        this.mShouldPlaying = shouldPlaying;
        this.mChecksumKey++;
        this.check(OrientationHelper.TARGET_ACTION_ANY, mChecksumKey, 0);
    }

    public void overrideOrientation(int orientation) {
        LogUtils.v(TAG, String.format("OverrideOrientation %d", orientation));
        // Skips check() and the lock and applies the caller's value as given. It does not bump
        // mChecksumKey, so a delayed check already queued can still replace the orientation later.
        mTargetOrientation = orientation;
        mExpectationSetterLocked = false;
        this.process();
    }

    public void setOrientationExpectation(int orientation) {
        LogUtils.v(TAG, String.format("SetOrientationExpectation %d", orientation));
        // enable() comes after setExpectedOrientation, so the angle replay there can arm the
        // expectation only if it was already enabled.
        mOrientationExpectation.setExpectedOrientation(orientation);
        mOrientationExpectation.enable();
        mExpectationSetterLocked = true;
    }

    public void trySetTarget(int target_action) {
        LogUtils.v(TAG, String.format("TrySetTarget %d", target_action));
        this.mChecksumKey++;
        this.check(target_action, mChecksumKey, 0);
    }
}
