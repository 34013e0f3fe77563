/*
 * Hosts the main content fragments and at most one live show view, and reports seven as its
 * maximum fragment count. It tracks an open/close lifecycle that passes synchronously to opened()
 * and closed(), plus a separate top state in which openTop and closeTop slide the view by the
 * video height. Live show views are inserted as a child at index 2 and announced to two listener
 * lists. A Timer can mark the live show as hidden for a configured period. Each fragment change
 * decides whether the menu bar opens, whether the live show minimizes, and whether the express
 * entrance is hidden.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.homes.BaseLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.EpgLiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentContainer extends FragmentContainer implements ContainerUtils.OnOverlayAppearanceChangedListener {
    private final static String TAG = ContentContainer.class.getSimpleName();
    /**
     * Returned by getMaxFragmentCount as this container's fragment limit.
     */
    private final static int MAX_FRAGMENT = 7;

    private boolean mOpening = false;
    private boolean mOpened = false;
    /**
     * Separate from the open/close flags: openTop() sets it and closeTop() clears it, and both
     * slide the container by mVideoHeight.
     */
    private boolean mOpenedTop = false;
    private boolean mClosing = false;
    private boolean mClosed = false;
    private FrameLayout mContainer;
    private ContentMenuBar2018 mContentMenuBar;
    private ContentMenuBar.Listener mContentMenuBarListener;
    private Timer mConcealLiveShowTimer;
    /**
     * Told about each new live show view before the view is stored; this list is never null,
     * unlike the lazily created existence list below.
     */
    private List<LiveShowViewStateListener> mLiveShowViewStateListeners = new ArrayList<>();
    /**
     * Created on the first add and set back to null when the last listener is removed, so every
     * use checks it for null.
     */
    private List<OnLiveShowViewExistenceChangedListener> mOnLiveShowViewExistenceChangedListeners;
    private FragmentManager mFragmentManager;
    private ILiveShowView mLiveShowView;
    private LiveShowEpgCardSliderModelDto mSelectedEpgCardSliderModelDto;
    private EpgLiveShowView mEpgLiveShowView;
    private boolean mIsEpgLiveShowSelected;
    private boolean mIsLiveShowHide;
    private boolean mLiveShowMutedBeforeOverlayShow = true; // default muted
    /**
     * Only stored by setLiveShowVolumeIsMuted and read by isLivShowIsMuted; it starts as muted.
     */
    private boolean mLivShowIsMuted = true;

    /**
     * Read once from ScreenUtils in onFinishInflate and zero until then, so the top slides and
     * content height depend on inflation having happened.
     */
    private int mVideoHeight;
    private int mNumberOfOverlay;

    public interface OnLiveShowViewExistenceChangedListener {
        void onLiveShowViewExistenceChanged(boolean isExisting);
    }

    public ContentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentContainer(Context context) {
        super(context);
    }

    //***************************************************************************************
    // private method
    //***************************************************************************************

    private void setContentHeight(boolean isVideoCompact) {
        // Returns early before inflation, while flMainContent has not been looked up yet.
        if (mContainer == null) {
            return;
        }

        // With compact video the content fills the whole container.
        if (isVideoCompact == true) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(layoutParams);
        } else {
            // Leaves room for the video using the height from the last measure pass; for example,
            // a measured height of 1920 minus a video height of 540 gives 1380.
            int height = getMeasuredHeight() - mVideoHeight;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    height);
            mContainer.setLayoutParams(layoutParams);
        }
    }

    //***************************************************************************************
    // public method
    //***************************************************************************************

    public void addLiveShowView(final ILiveShowView liveShowView) {
        // Only one live show view is allowed at a time; a second add is logged and ignored until
        // removeLiveShowView() clears the field.
        if (mLiveShowView != null) {
            LogUtils.d(TAG, "Live show view already exists");
            return;
        }

        // State listeners run before the field is set, so getLiveShowView() still returns null
        // inside newViewAdded.
        for (LiveShowViewStateListener listener : mLiveShowViewStateListeners) {
            if (listener != null) {
                listener.newViewAdded(liveShowView);
            }
        }

        mLiveShowView = liveShowView;
        if (mLiveShowView != null && mLiveShowView instanceof View) {
            // Inserted at child index 2, which draws it above the first two children; ViewGroup
            // throws if fewer than two children exist.
            addView((View) mLiveShowView, 2);
        }

        // Existence listeners hear true only after the view is stored and attached.
        if (mOnLiveShowViewExistenceChangedListeners != null) {
            for (OnLiveShowViewExistenceChangedListener listener : mOnLiveShowViewExistenceChangedListeners) {
                if (listener != null) {
                    listener.onLiveShowViewExistenceChanged(true);
                }
            }
        }
    }

    public void addLiveShowViewStateListener(LiveShowViewStateListener listener) {
        mLiveShowViewStateListeners.add(listener);
    }

    public void addOnLiveShowViewExistenceChangedListener(OnLiveShowViewExistenceChangedListener listener) {
        if (mOnLiveShowViewExistenceChangedListeners == null) {
            mOnLiveShowViewExistenceChangedListeners = new ArrayList<>();
        }

        mOnLiveShowViewExistenceChangedListeners.add(listener);
    }

    @Override
    public boolean allowAutoClose() {
        return false;
    }

    @Override
    public void close() {
        if (mClosing || mClosed) {
            return;
        }

        mOpening = false;
        mOpened = false;
        mClosing = true;
        mClosed = false;

        // There is no close animation, so mClosing is true only until closed() runs inside this
        // same call.
        closed();
    }

    public void closeTop() {
        // Does nothing unless openTop() has run; mOpenedTop is cleared at once, before the slide
        // ends.
        if (mOpenedTop == false) {
            return;
        }

        // Slides down from 0 to mVideoHeight, and only when the slide ends does it shrink the
        // content to leave room for the video.
        ObjectAnimatorUtils.animationSlideY(this, 0, mVideoHeight, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                setContentHeight(false);
            }
        });

        mOpenedTop = false;
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mClosing = false;
        mClosed = true;

        super.closed();
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    public ContentMenuBar getContentMenuBar() {
        return mContentMenuBar;
    }

    public EpgLiveShowView getEpgLiveShowView() {
        return mEpgLiveShowView;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public ILiveShowView getLiveShowView() {
        return mLiveShowView;
    }

    @Override
    public int getMaxFragmentCount() {
        return MAX_FRAGMENT;
    }

    public LiveShowEpgCardSliderModelDto getSelectedEpgCardSliderModelDto() {
        return mSelectedEpgCardSliderModelDto;
    }

    public LiveShowEpgCardSliderModelDto getSelectedEpgCardSliderModelDtoForPing() {
        // Returns the same field as getSelectedEpgCardSliderModelDto.
        return mSelectedEpgCardSliderModelDto;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public boolean isClosing() {
        return mClosing;
    }

    public boolean isEpgLiveShowSelected() {
        // Derived from the current live show view's app type rather than a stored flag: true only
        // when a view exists and its type is LIVE_HUB.
        if (mLiveShowView != null && mLiveShowView.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLivShowIsMuted() {
        return mLivShowIsMuted;
    }

    public boolean isLiveShowHide() {
        return mIsLiveShowHide;
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean isOpenedTop() {
        return mOpenedTop;
    }

    @Override
    public boolean isOpening() {
        return mOpening;
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered on attach and unregistered on detach, so the two calls stay paired across
        // re-attachment.
        ContainerUtils.registerOnOverlayAppearanceChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ContainerUtils.unregisterOnOverlayAppearanceChangedListener(this);
    }

    @Override
    public void onFinishInflate() {
        mContainer = findViewById(R.id.flMainContent);
        // A menu bar listener passed in before inflation is stored and applied here.
        mContentMenuBar = findViewById(R.id.mbMain);
        mContentMenuBar.setListener(mContentMenuBarListener);

        mVideoHeight = ScreenUtils.getVideoHeight();

        super.onFinishInflate();
    }

    @Override
    public void onFragmentChange() {
        // The zone switcher opens on every fragment change; only the menu bar depends on the live
        // show's layout mode.
        mContentMenuBar.openZoneSwitcher(true);
        // The check reads the live show through the static ContainerUtils content container, not
        // through this instance's field.
        Boolean openMenuBar = true;
        // layout mode 0 keeps the menu bar closed
        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            openMenuBar = false;
        }

        if (openMenuBar) {
            ContainerUtils.S_MENUBAR_CONTAINER.open();
        }
    }

    @Override
    public void onFragmentChanged() {
        super.onFragmentChanged();

        // Any topmost fragment other than a BaseLandingFragment minimizes the live show, unless it
        // is already in one of the three minimized layout modes.
        if (mLiveShowView != null && !(FragmentUtils.findTopmostFragment(this) instanceof BaseLandingFragment)) {
            boolean isMinimize = (mLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED
                    || mLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER
                    || mLiveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR);

            if (mLiveShowView != null && !isMinimize) {
                mLiveShowView.minimize();
            }
        }

        // The express entrance hide event is broadcast for every topmost fragment except the two
        // landing fragment types.
        if (!(FragmentUtils.findTopmostFragment(this) instanceof BaseLandingFragment)
                && !(FragmentUtils.findTopmostFragment(this) instanceof PagesLandingV2Fragment)) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE);
        }
    }

    @Override
    public void onOverlayAppearanceChanged(boolean appear) {
    }

    @Override
    public void open() {
        if (mOpening || mOpened) {
            return;
        }

        mOpening = true;
        mOpened = false;
        mClosing = false;
        mClosed = false;

        // Opens synchronously: opened() runs within this call, and the slide-in is the only
        // asynchronous part.
        opened();
    }

    public void openTop() {
        if (mOpenedTop) {
            return;
        }

        // Slides up to 0 and switches the content to full height at once, without waiting for the
        // slide to finish.
        ObjectAnimatorUtils.animationSlideY(this, mVideoHeight, 0, null);
        setContentHeight(true);

        mOpenedTop = true;
    }

    @Override
    public void opened() {
        mOpening = false;
        mOpened = true;
        mClosing = false;
        mClosed = false;

        // Slides in from a full screen height below; the content goes to full height when the
        // slide ends, while super.opened() runs right away.
        ObjectAnimatorUtils.animationSlideY(this, ScreenUtils.getScreenHeight(), 0, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                setContentHeight(true);
            }
        });

        super.opened();
    }

    public void removeLiveShowView() {
        if (mLiveShowView != null) {
            // Detaches the view, releases its video and chatroom, and clears the field so a new
            // view can be added; existence listeners then hear false.
            if (mLiveShowView != null && mLiveShowView instanceof View) {
                removeView((View) mLiveShowView);
            }

            mLiveShowView.releaseVideoAndChatroom();
            mLiveShowView = null;

            if (mOnLiveShowViewExistenceChangedListeners != null) {
                for (OnLiveShowViewExistenceChangedListener listener : mOnLiveShowViewExistenceChangedListeners) {
                    if (listener != null) {
                        listener.onLiveShowViewExistenceChanged(false);
                    }
                }
            }
        }
    }

    public void removeLiveShowViewSelectedFromLiveHub() {
        // Removes whatever live show view is present, whatever its app type.
        if (getLiveShowView() != null) {
            removeLiveShowView();
        }
    }

    public void removeLiveShowViewStateListener(LiveShowViewStateListener listener) {
        mLiveShowViewStateListeners.remove(listener);
    }

    public void removeOnLiveShowViewExistenceChangedListener(OnLiveShowViewExistenceChangedListener listener) {
        if (mOnLiveShowViewExistenceChangedListeners != null) {
            mOnLiveShowViewExistenceChangedListeners.remove(listener);
            // Dropping the empty list lets the next add create a fresh one.
            if (mOnLiveShowViewExistenceChangedListeners.isEmpty()) {
                mOnLiveShowViewExistenceChangedListeners = null;
            }
        }
    }

    public void setContentMenuBarListener(ContentMenuBar.Listener listener) {
        mContentMenuBarListener = listener;
        // After inflation the listener is applied directly; before it, the menu bar is null and
        // onFinishInflate applies the stored listener instead.
        if (mContentMenuBar != null) {
            mContentMenuBar.setListener(listener);
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setLiveShowVolumeIsMuted(boolean isMuted) {
        mLivShowIsMuted = isMuted;
    }

    public void setSelectedEpgCardSliderModelDto(LiveShowEpgCardSliderModelDto selectedEpgCardSliderModelDto) {
        this.mSelectedEpgCardSliderModelDto = selectedEpgCardSliderModelDto;
    }

    public void startHideLiveShowTimer() {
        // Starts only when a positive conceal time is configured and no timer is pending, so
        // repeated calls do not extend the hidden period.
        if (HKTVmallHostConfig.LIVE_SHOW_CONCEAL_TIME_IN_MILLISECOND > 0 && mConcealLiveShowTimer == null) {
            mIsLiveShowHide = true;
            mConcealLiveShowTimer = new Timer();
            // The task runs on the Timer's own thread, not the UI thread, and ends the hidden
            // period by calling stopHideLiveShowTimer(); for example, a conceal time of 3000 keeps
            // isLiveShowHide() true for about 3000 ms.
            mConcealLiveShowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopHideLiveShowTimer();
                }

            }, HKTVmallHostConfig.LIVE_SHOW_CONCEAL_TIME_IN_MILLISECOND);
        }
    }

    public void stopHideLiveShowTimer() {
        // Does nothing when no timer is pending; otherwise it clears the hidden flag and drops the
        // timer so startHideLiveShowTimer can run again.
        if (mConcealLiveShowTimer != null) {
            mIsLiveShowHide = false;
            mConcealLiveShowTimer.cancel();
            mConcealLiveShowTimer = null;
        }
    }

    /**
     * Called by addLiveShowView with the incoming view before that view is stored or attached.
     */
    public interface LiveShowViewStateListener {
        void newViewAdded(ILiveShowView liveShowView);
    }
}
