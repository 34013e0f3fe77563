/*
 * Applies a selected live show, and the trigger that selected it, to a live-show view. A deep link
 * opens full screen as the main live show and a minimize trigger shrinks the view; any other
 * trigger lets the show's app type pick one of the configure helpers. Each helper sets the KOC
 * VOD, VOD and middle flags before it hands the show and a LiveShowType to the view. Every
 * full-screen path calls the launch callback before it changes the view. All methods are static
 * and keep no state between calls.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;

public class VideoAdapter {
    /**
     * Notified just before the view switches to a full-screen presentation; it is optional, since
     * every call site checks it for null.
     */
    public interface OnLaunchLiveShowCallback {
        void onLaunchFullScreenLiveShow();
    }

    /**
     * The order of checks matters: the deep-link trigger wins over everything, then minimize, and
     * only after both does the app type decide. A null view makes the call a no-op.
     */
    public static void applyLiveShowConfig(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData, OnLaunchLiveShowCallback callback) {

        LiveShow show = selData.liveShow;
        if (view == null) return;

        // A deep link ignores the app type and always uses TYPE_MAIN_LIVE_SHOW through
        // setLiveShowWithFullScreen.
        if (selData.trigger == LiveShowViewModel.SelectedLiveShowData.TRIGGER_DEEP_LINK) {
            if (callback != null) {
                callback.onLaunchFullScreenLiveShow();
            }
            view.setLiveShowWithFullScreen(selData.liveShow, new LiveShowType(LiveShowType.TYPE_MAIN_LIVE_SHOW));
            return;
        }

        // Minimize; live hub and KOC VOD shows go to the hero mini screen first
        if (selData.trigger == LiveShowViewModel.SelectedLiveShowData.TRIGGER_MINIMIZE) {
            // With a null show nothing happens, not even minimize. For example, a LIVE_HUB hero
            // show goes to the hero mini screen as TYPE_LIVE_SHOW_HERO and a non-hero KOC_VOD show
            // as TYPE_LIVE_SHOW_CARD_SLIDER. A VOD or LIVE_SHOW skips the mini screen and is only
            // minimized.
            if (show != null) {
                boolean isHubOrKocVod = show.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB
                        || show.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD;
                if (isHubOrKocVod && show.isHeroShow()) {
                    view.setLiveShowHeroMiniScreen(show, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_HERO));
                } else if (isHubOrKocVod) {
                    view.setLiveShowHeroMiniScreen(show, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
                }
                configureForMinimize(view);
            }
            return;
        }

        switch (show.getLiveShowAppType()) {
            case VOD:
                if (callback != null) {
                    callback.onLaunchFullScreenLiveShow();
                }
                configureForVod(view, selData);
                break;

            case LIVE_HUB:
                if (callback != null) {
                    callback.onLaunchFullScreenLiveShow();
                }
                configureForLiveHub(view, selData);
                break;

            case KOC_VOD:
                if (callback != null) {
                    callback.onLaunchFullScreenLiveShow();
                }
                configureForKocVod(view, selData);
                break;

            case LIVE_SHOW:
                // For LIVE_SHOW, the first-streaming-live-detected and info-update triggers keep
                // the show in the middle position without launching full screen; any other trigger
                // launches full screen.
                if (selData.trigger == LiveShowViewModel.SelectedLiveShowData.TRIGGER_FIRST_STREAMING_LIVE_DETECTED || selData.trigger == LiveShowViewModel.SelectedLiveShowData.TRIGGER_INFO_UPDATE) {
                    configureForMallLiveShowMiddle(view, selData);
                } else {
                    if (callback != null) {
                        callback.onLaunchFullScreenLiveShow();
                    }
                    configureForMallLiveShowFullScreen(view, selData);
                }
                break;

            // Any other app type leaves the view untouched and does not call the callback.
            default:
        }
    }

    /**
     * LIVE_HUB and KOC_VOD differ only in the KOC VOD flag; both use the card-slider type with
     * setLiveShowWithFullScreen.
     */
    private static void configureForLiveHub(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData) {
        view.setKocVod(false);
        view.setVod(false);
        view.setIsMiddleLiveShow(false);
        view.setLiveShowWithFullScreen(selData.liveShow, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
    }

    /**
     * Sets the same flags as the middle variant but presents through the VOD full-screen setter
     * instead of setLiveShow.
     */
    private static void configureForMallLiveShowFullScreen(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData) {
        view.setKocVod(false);
        view.setVod(false);
        view.setIsMiddleLiveShow(true);
        view.setLiveShowVodFullScreen(selData.liveShow, new LiveShowType(LiveShowType.TYPE_MAIN_LIVE_SHOW));
    }

    private static void configureForMallLiveShowMiddle(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData) {
        view.setKocVod(false);
        view.setVod(false);
        view.setIsMiddleLiveShow(true);
        view.setLiveShow(selData.liveShow, new LiveShowType(LiveShowType.TYPE_MAIN_LIVE_SHOW));
    }

    private static void configureForKocVod(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData) {
        view.setKocVod(true);
        view.setVod(false);
        view.setIsMiddleLiveShow(false);
        view.setLiveShowWithFullScreen(selData.liveShow, new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
    }

    /**
     * All three flags are set before the show is passed, so the view sees a consistent mode when
     * setLiveShowVodFullScreen runs.
     */
    private static void configureForVod(ILiveShowView view, LiveShowViewModel.SelectedLiveShowData selData) {
        view.setVod(true);
        view.setIsMiddleLiveShow(false);
        view.setKocVod(false);
        view.setLiveShowVodFullScreen(selData.liveShow, new LiveShowType(LiveShowType.TYPE_MAIN_LIVE_SHOW));
    }

    private static void configureForMinimize(ILiveShowView view) {
        view.minimize();
    }
}
