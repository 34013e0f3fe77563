/*
 * Bundles the views that make up one live show player, along with two flags that the player
 * updates over time. All view references are final and set once by the constructor, and the
 * getters hand back those same references. The only mutable state is isShowNativeBackBtn, which
 * starts true, and videoMutedBeforeFullscreen, which starts false. Each flag changes only through
 * its update method.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;

public final class LiveShowComponentViewParams {
    public static final int $stable = 8;
    /**
     * Every view field is final, so a changed set of views needs a new instance rather than an
     * update to this one.
     */
    private final View backButtonTouchAreaView;
    private final View backgroundView;
    private final ConstraintLayout badge;
    private final ConstraintLayout badgeBackground;
    private final ImageView coverPhotoImageView;
    private final View coverHostIconRetryOverlayFrameLayout;
    private final TextView displayTimeTextView;
    private final LiveShowHostIconView hostIconView;
    private final TextView hostNameTextView;
    private final LiveShowView liveShowView;
    private final TextView nextBtnView;
    private final MotionLayout motionLayout;
    private final TextView previousBtnView;
    private final View retryOverlayFrameLayout;
    private final ImageView viewCountIconView;
    private final TextView viewCountTextView;
    /**
     * Not final, unlike the views; the constructor sets it to true and updateShowNativeBackBtn
     * changes it.
     */
    private boolean isShowNativeBackBtn;
    private final CenterCropVideoView videoView;
    /**
     * The constructor leaves it at Java's default of false, so it reads false until
     * updateVideoMutedBeforeFullscreen is called.
     */
    private boolean videoMutedBeforeFullscreen;
    private final LiveShowViewWebView commentsWebView;

    /**
     * Takes eighteen arguments in an order that differs from the field order. Several share a type
     * (four View and five TextView parameters), so swapped arguments still compile, and each call
     * needs care.
     */
    public LiveShowComponentViewParams(LiveShowView liveShowView, MotionLayout motionLayout,
                                       CenterCropVideoView videoView, ImageView coverPhotoImageView,
                                       LiveShowViewWebView commentsWebView, View backButtonTouchAreaView,
                                       View backgroundView, ConstraintLayout badge,
                                       ConstraintLayout badgeBackground, LiveShowHostIconView hostIconView,
                                       TextView hostNameTextView, TextView displayTimeTextView, TextView viewCountTextView,
                                       ImageView viewCountIconView, View retryOverlayFrameLayout,
                                       View coverHostIconRetryOverlayFrameLayout, TextView previousBtnView,
                                       TextView nextBtnView) {
        this.liveShowView = liveShowView;
        this.motionLayout = motionLayout;
        this.videoView = videoView;
        this.coverPhotoImageView = coverPhotoImageView;
        this.commentsWebView = commentsWebView;
        this.backButtonTouchAreaView = backButtonTouchAreaView;
        this.backgroundView = backgroundView;
        this.badge = badge;
        this.badgeBackground = badgeBackground;
        this.hostIconView = hostIconView;
        this.hostNameTextView = hostNameTextView;
        this.displayTimeTextView = displayTimeTextView;
        this.viewCountTextView = viewCountTextView;
        this.viewCountIconView = viewCountIconView;
        this.retryOverlayFrameLayout = retryOverlayFrameLayout;
        this.coverHostIconRetryOverlayFrameLayout = coverHostIconRetryOverlayFrameLayout;
        this.previousBtnView = previousBtnView;
        this.nextBtnView = nextBtnView;
        // Set explicitly because the constructor has no parameter for it.
        this.isShowNativeBackBtn = true;
    }

    /**
     * Each getter returns the exact reference given to the constructor, with no null check, so a
     * null argument comes back as null.
     */
    public final View getBackButtonTouchAreaView() {
        return this.backButtonTouchAreaView;
    }

    public final View getBackgroundView() {
        return this.backgroundView;
    }

    public final ConstraintLayout getBadge() {
        return this.badge;
    }

    public final ConstraintLayout getBadgeBackground() {
        return this.badgeBackground;
    }

    public final LiveShowViewWebView getCommentsWebView() {
        return this.commentsWebView;
    }

    public final View getCoverHostIconRetryOverlayFrameLayout() {
        return this.coverHostIconRetryOverlayFrameLayout;
    }

    public final ImageView getCoverPhotoImageView() {
        return this.coverPhotoImageView;
    }

    public final TextView getDisplayTimeTextView() {
        return this.displayTimeTextView;
    }

    public final LiveShowHostIconView getHostIconView() {
        return this.hostIconView;
    }

    public final TextView getHostNameTextView() {
        return this.hostNameTextView;
    }

    public final LiveShowView getLiveShowView() {
        return this.liveShowView;
    }

    public final MotionLayout getMotionLayout() {
        return this.motionLayout;
    }

    public final TextView getNextBtnView() {
        return this.nextBtnView;
    }

    public final TextView getPreviousBtnView() {
        return this.previousBtnView;
    }

    public final View getRetryOverlayFrameLayout() {
        return this.retryOverlayFrameLayout;
    }

    public final CenterCropVideoView getVideoView() {
        return this.videoView;
    }

    public final ImageView getViewCountIconView() {
        return this.viewCountIconView;
    }

    public final TextView getViewCountTextView() {
        return this.viewCountTextView;
    }

    /**
     * Reflects the last updateShowNativeBackBtn call, or true if there was none.
     */
    public final boolean isShowNativeBackBtn() {
        return this.isShowNativeBackBtn;
    }

    /**
     * Reflects the last updateVideoMutedBeforeFullscreen call, or false if there was none.
     */
    public final boolean isVideoMutedBeforeFullscreen() {
        return this.videoMutedBeforeFullscreen;
    }

    /**
     * Only stores the flag; no view is touched here.
     */
    public final void updateShowNativeBackBtn(boolean isShowNativeBackBtn) {
        this.isShowNativeBackBtn = isShowNativeBackBtn;
    }

    /**
     * Only stores the flag; the video view is neither muted nor unmuted here.
     */
    public final void updateVideoMutedBeforeFullscreen(boolean videoMutedBeforeFullscreen) {
        this.videoMutedBeforeFullscreen = videoMutedBeforeFullscreen;
    }
}
