/*
 * Defines the contract for a live show player view. It lists the operations host screens call to
 * load, play, mute, resize and release a show, and the callback interface through which the view
 * reports playback, navigation, layout and click events back. Layout modes are plain int
 * constants, given twice with equal values: on the interface itself and on Companion, which is
 * reachable through the COMPANION instance.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface ILiveShowView extends FragmentUtils.NinjaReferenceView {
    /**
     * Layout mode values: INITIAL is -1, FULL_SCREEN is 0 and the remaining modes run from 1 to 4.
     * Callers compare getCurrentLayoutMode and the mode passed to onLiveShowLayoutModeChanged
     * against these numbers.
     */
    int LAYOUT_MODE_CONTENT_MENU_BAR = 1;
    int LAYOUT_MODE_FULL_SCREEN = 0;
    int LAYOUT_MODE_INITIAL = -1;
    int LAYOUT_MODE_MINIMIZED = 2;
    int LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER = 3;
    int LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR = 4;
    /**
     * Points at the single Companion instance; Companion's private constructor prevents any other
     * from being made.
     */
    Companion COMPANION = Companion.INSTANCE;

    /**
     * 直播分享類型
     */
    enum ShareType {

        /**
         * 直播中
         */
        LIVE,

        VOD,
        /**
         * 重温直播中
         */
        REPLAY;

    }



    /**
     * Callbacks from a live show view to whatever hosts it. An implementation must supply every
     * method, as LandingLiveShowViewListener does, leaving most of them empty.
     */
    interface LiveShowViewListener {

        void onLiveShowRequestLogin();

        /**
         * 播放了Live Show
         * @param ILiveShowView
         */
        void onLiveShowPlay(ILiveShowView ILiveShowView, int currentLayoutMode, boolean hasOtherStreamingLives);


        void onLiveShowViewClose();

        void onLiveShowViewBackPressed(ILiveShowView ILiveShowView);
        void onCopyLiveShowPromoCodeClick(String code);

        void onRetryNoLiveShow();


        /**
         * Unlike the same-named method of EpgLiveShowView's own listener, this one also receives
         * the player position as a long.
         */
        void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto, long currentPlayerPosition);
        void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto);
        void onLiveShowLayoutModeChanged(int mode);
        void onLiveShowVisibleViewSizeChanged(int width, int height);

        void onLiveShowProductClick(OCCProduct product);

        void onLiveShowBannerClick(Banner banner);
        void onShareLiveShow(String url);

        /**
         * Holds a static, empty onLiveShowPlay that takes the listener as its first argument;
         * calling it has no effect.
         */
        final class DefaultImpls {
            public static void onLiveShowPlay(LiveShowViewListener liveShowViewListener, ILiveShowView ILiveShowView, int currentLayoutMode, boolean hasOtherStreamingLives) {}
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time and cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LayoutMode {}

    void addLiveShowViewListener(LiveShowViewListener liveShowViewListener);
    /**
     * Takes the general LiveShowViewListener, not EpgLiveShowView.EpgLiveShowViewListener, so its
     * signature differs from the same-named method EpgLiveShowView declares.
     */
    void addEpgLiveShowViewListener(LiveShowViewListener liveShowViewListener);
    void closeView();
    void enterPipMode();
    void exitPipMode();
    String getChatroomUrl();
    int getCurrentLayoutMode();
    int getLastVisibleViewHeight();
    int getLastVisibleViewWidth();
    LiveShow getSelectedLiveShow();

    LiveShowType getLiveShowType();

    boolean isVideoMuted();
    boolean isVideoPlaying();
    boolean isKocVod();
    void setKocVod(boolean isKocVod);
    LiveShow.LiveShowAppType getLiveShowAppType();
    boolean isVod();
    void setVod(boolean isVod);
    void minimize();
    void muteVideo();
    void onBackPressed(boolean wasKeyBack);
    void onLiveShowViewBackPressed();
    void pauseVideo();
    void playVideo(LiveShow liveShow, LiveShowType liveShowType);
    void quitFullScreenMode();
    void releaseVideoAndChatroom();
    void reloadChatroom();
    void removeLiveShowViewListener(LiveShowViewListener liveShowViewListener);
    void removeLiveShowViewContainer();
    void resumeVideo();
    void setIsMiddleLiveShow(boolean isMiddle);
    void setMenuBarLowerContainerHeight(int height);
    void setMenuBarLowerContainerVisible(boolean visible);
    void setMenuBarVisible(boolean visible);
    void setLiveShowViewFullScreenOpened(int size);
    void setLiveShowWithFullScreen(LiveShow liveShow, LiveShowType liveShowType);
    void setLiveShow(LiveShow liveShow, LiveShowType liveShowType);
    void setViewCountMap(Map<String, Integer> vcm);
    void setLiveShowHeroMiniScreen(LiveShow liveShow, LiveShowType liveShowType);

    void setLiveShowVodFullScreen(LiveShow liveShow, LiveShowType liveShowType);
    void showFullScreen(boolean isShowAnimation);
    void showRetryOverlay();
    void startShowCloseButtonTimer();
    void startWatchTimeIntervalPing();
    void unmuteVideo();
    boolean isInTransitionProgress();
    void unmuteVideoWithLayoutModeChecking();
    void updateGestureEnabledState();
    void updateLiveShowInfo(LiveShow liveShow);
    void updateViewCount(LiveShow liveShow);
    void setHasOtherStreamingLives(boolean hasOtherStreamingLives);

    /**
     * Repeats the interface's layout mode values one for one. A change to either set must be made
     * to both, since callers may compare against either.
     */
    final class Companion {
        public static final int LAYOUT_MODE_CONTENT_MENU_BAR = 1;
        public static final int LAYOUT_MODE_FULL_SCREEN = 0;
        public static final int LAYOUT_MODE_INITIAL = -1;
        public static final int LAYOUT_MODE_MINIMIZED = 2;
        public static final int LAYOUT_MODE_MINIMIZED_WITH_ADDITIONAL_ORDER = 3;
        public static final int LAYOUT_MODE_MINIMIZED_WITH_HIDDEN_MENU_BAR = 4;
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
