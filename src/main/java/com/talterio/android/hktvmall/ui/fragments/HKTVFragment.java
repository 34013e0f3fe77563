/*
 * Base class for the app's fragments that turns the platform lifecycle into hooks: onCreate runs
 * onCreateActivity then onPostCreate, onActivityCreated schedules onCreateDelayed after a delay,
 * and onHiddenChanged becomes onHide or onShow. It also owns a small centered progress bar added
 * to the parent FrameLayout on start, whose visibility follows the flag set through setProgressBar
 * and which is hidden on stop. Custom animators report their start and end to an optional
 * listener, and the menubar can be force-hidden while the fragment is shown.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleTags;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public abstract class HKTVFragment extends Fragment {

    public interface HKTVFragmentListener {
        void noAnimator();
        void onEnterStart();
        void onExitStart();
        void onEnterComplete();
        void onExitComplete();
    }

    private static final String TAG = "HKTVFragment";
    /**
     * Default delay in milliseconds before onCreateDelayed runs; setCreateDelay only has effect
     * when called before onActivityCreated reads mCreateDelay.
     */
    private static final int CREATE_DELAY = 450;

    private HKTVFragmentListener mListener;
    private ProgressBar mProgressBar = null;
    private int mCreateDelay = HKTVFragment.CREATE_DELAY;
    private boolean mShowProgressBar = false;
    private boolean mStopped = false;
    /**
     * Set when the delayed callback fires while stopped; onStart then runs onCreateDelayed once
     * and clears it.
     */
    private boolean mCreateDelayedPending = false;
    private boolean mHideMenubar = false;

    public abstract String getGAScreenName();

    /**
     * Returns null when there is no host activity or it is not an androidx FragmentActivity.
     */
    public FragmentActivity getFragmentActivity() {
        Activity a = getActivity();
        if (a instanceof FragmentActivity) {
            return (FragmentActivity) a;
        } else {
            return null;
        }
    }

    public PageZone getPageZone() {
        return PageZone.General;
    }

    /**
     * Returns 0 when detached or when the lookup throws, for example on an unknown id, so callers
     * never see an exception from here.
     */
    protected float getSafeDimen(int id) {
        if (getActivity() == null || getActivity().getResources() == null) {
            return 0;
        }
        try {
            return getActivity().getResources().getDimension(id);
        } catch (Exception e) {
            return 0;
        }
    }

    protected int getSafeColor(int resId) {
        if (getActivity() == null || getActivity().getResources() == null) {
            return 0;
        }
        try {
            return getActivity().getResources().getColor(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Falls back to an empty string rather than null when detached or when the id cannot be
     * resolved.
     */
    public String getSafeString(int resId) {
        if (getActivity() == null || getActivity().getResources() == null) {
            return new String();
        }
        try {
            return getString(resId);
        } catch (Exception e) {
            return new String();
        }
    }

    public int getSaveAreaTop() {
        return 0;
    }

    public int getSaveAreaBottom() {
        return 0;
    }

    /**
     * True only when this fragment is the topmost one in the container it was placed in; false
     * when no container is recorded for it.
     */
    public boolean isOnTopmost() {
        FragmentUtils.FragmentBundle bnc = FragmentUtils.findFragmentBundle(this);
        if (bnc != null && bnc.getContainer() != null)
            return FragmentUtils.findTopmostFragment(bnc.getContainer()) == this;
        return false;
    }

    protected boolean needProgressBar(){
        return true;
    }

    //region Override Functions
    @Override
    public void onAttach(Context context) {
        // The superclass receives a locale-adjusted context instead of the one passed in.
        super.onAttach(LocaleUtils.getLocaleContext(context));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The delayed callback is deferred while the fragment is stopped, and runs on the next
        // onStart instead. A recreated view posts its own callback, so a deferred one is dropped.
        mCreateDelayedPending = false;
        // The Handler is tied to the calling thread's looper, so onCreateDelayed runs on that
        // thread after mCreateDelay milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    mCreateDelayedPending = true;
                    return;
                }
                onCreateDelayed();
            }
        }, mCreateDelay);
    }

    /**
     * Final so subclasses hook in through onCreateActivity and onPostCreate, which run in that
     * order after the platform onCreate.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateActivity(savedInstanceState);
        onPostCreate(savedInstanceState);
    }

    public void onCreateDelayed() {

    }

    public void onCreateActivity(Bundle savedInstanceState) {

    }

    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // needProgressBar lets a subclass opt out; refreshProgressBar then applies any show
        // request made before the bar existed.
        if(needProgressBar()) {
            createProgressBar();
        }
        refreshProgressBar();

        mStopped = false;
        if (mCreateDelayedPending) {
            mCreateDelayedPending = false;
            onCreateDelayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Set first so a delayed callback firing from here on is deferred to the next onStart.
        mStopped = true;

        // Clearing the flag, not just the view, keeps the spinner hidden after a restart until it
        // is requested again.
        setProgressBar(false);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        if (isHidden) {
            onHide();
        } else {
            onShow();
        }
    }

    public void onHide() {
        LogUtils.d(TAG, "onHide");
    }

    public void onShow() {
        LogUtils.d(TAG, "onShow");
    }

    public void onTopmost() {

    }

    public boolean onBackPress() {
        return false;
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        final String name = this.getClass().getName();
        LogUtils.i(TAG, String.format("%s %d %s %d", name, transit, enter ? "Enter" : "Exit", nextAnim));

        try {
            Animator anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    LogUtils.d(TAG, name + " Animation started");

                    if (mListener != null) {
                        if (enter) {
                            mListener.onEnterStart();
                        } else {
                            mListener.onExitStart();
                        }
                    }

                    // An exiting fragment drops its spinner as soon as the exit animation begins.
                    if (!enter)
                        setProgressBar(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    LogUtils.d(TAG, name + " Animation ended");

                    if (mListener != null) {
                        if (enter) {
                            mListener.onEnterComplete();
                        } else {
                            mListener.onExitComplete();
                        }
                    }
                }
            });
            return anim;
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            if (mListener != null) {
                mListener.noAnimator();
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    public void onWillHide() {
        // Undoes the force hide only when requestHideMenubar was called, pairing with onWillShow.
        if (mHideMenubar) {
            ContainerUtils.S_MENUBAR_CONTAINER.disableForceHide();
        }
    }

    public void onWillShow() {
        // Force-hides the menubar only when requested; every show also broadcasts the event that
        // stops all card sliders.
        if (mHideMenubar) {
            ContainerUtils.S_MENUBAR_CONTAINER.enableForceHide();
        }
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_STOP_PLAYING_ALL_CARD_SLIDER);
    }
    //endregion

    //region Setters
    public void requestHideMenubar() {
        mHideMenubar = true;
    }

    public void setListener(HKTVFragmentListener listener) {
        mListener = listener;
    }

    protected void setCreateDelay(int delay) {
        mCreateDelay = delay;
    }

    protected void setProgressBar(boolean show) {
        mShowProgressBar = show;
        refreshProgressBar();
    }
    //endregion

    //region Getters

    public boolean isHideMenubar() {
        return mHideMenubar;
    }
    //endregion

    protected Bundle storeState(Bundle state, Bundle respBundle) {
        // Merges the transformed response bundle into state and returns that same state object.
        state.putAll(BundleTags.transformRespBundle(respBundle));
        return state;
    }

    private void createProgressBar() {
        ViewGroup parent = null;
        if (getView() != null) {
            parent = (ViewGroup) getView().getParent();
        }
        final Activity activity = getActivity();
        // The bar is attached only when the fragment's view sits directly in a FrameLayout, so it
        // can be centered over it; on any failure mProgressBar is nulled and refreshProgressBar
        // skips it.
        if (activity == null || parent == null || !(parent instanceof FrameLayout)) {
            return;
        }
        try {
            mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(View.GONE);

            parent.addView(mProgressBar);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            mProgressBar.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar = null;
        }
    }


    private void refreshProgressBar() {
        // Does nothing until a bar exists; the requested state is kept in mShowProgressBar and
        // applied later.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(mShowProgressBar ? View.VISIBLE : View.GONE);
    }
}
