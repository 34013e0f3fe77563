/*
 * Gathers what is needed to play one video and reports the result through a Listener. A get() call
 * stores its arguments in the shared singleton fields and clears earlier results. It then compares
 * the user's level with the video's permission level, waiting for the OTT token if it isn't ready
 * yet. If the level is high enough, FetchData requests the playlist and the product link at the
 * same time. The two replies meet in successNotify, which may also fetch a preroll ad before
 * calling onSuccess. Each callback compares its captured video with the current mVideo, so replies
 * from a request that a newer get() has replaced are ignored.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import android.content.Context;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTPrerollAPI;
import com.talterio.android.hktvlib.bg.api.ott.OTTRequestPlaylistAPI;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.api.vast.HKTVVASTHelper;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.objects.OTTPlayableInfo;
import com.talterio.android.hktvlib.bg.objects.OTTProductLink;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

/**
 * This helper wraps up the steps for fetching all the information of a video.
 * It activates the necessary API for getting the playlist, preroll, and some
 * information used for rendering on the caller side. It also verifies if the
 * user has sufficient level to watch the video.
 */

public class OTTVideoHelper implements HKTVSingleton {

    /**
     * Singleton
     */
    private static OTTVideoHelper instance;

    private Context mContext;
    /**
     * Video of the latest get() call; runnables compare their own video to this by reference to
     * tell whether they are still current.
     */
    private OTTVideo mVideo;
    private boolean mSkipVAST;
    private Listener mListener;
    /**
     * Maximum resolution handed to the playlist request.
     */
    private int mMaxRes;
    /**
     * Results filled in by the async callbacks; get() resets all three to null so results from a
     * previous video are never combined with the new one.
     */
    private OTTPlayableInfo mPlayableInfo;
    private HKTVVAST mHKTVVAST;
    private OTTProductLink mProductLink;
    
    /**
     * Each new instance registers itself with HKTVLib as an HKTVSingleton.
     */
    private OTTVideoHelper() {
        HKTVLib.addSingletons(this);
    }

    /**
     * Creates the instance lazily on first use; after cleanState the next call builds a fresh
     * instance with empty fields.
     */
    public static OTTVideoHelper getInstance() {
        if (instance == null) {
            instance = new OTTVideoHelper();
        }
        return instance;
    }

    @Override
    public void cleanState() {
        // Only drops the static reference; runnables already in flight keep pointing at the old
        // instance and its fields.
        instance = null;
    }

    /**
     * Start fetching the data needed for playing the video. Checks the
     * permission first and starts processing if the permission is fulfilled.
     */
    public void get(Context context, OTTVideo video, boolean skipVAST,
            Listener l, int maxRes) {
        mContext = context;
        mVideo = video;
        mSkipVAST = skipVAST;
        mListener = l;
        mMaxRes = maxRes;
        mPlayableInfo = null;
        mProductLink = null;
        mHKTVVAST = null;

        // Captures the video now, so later callbacks can tell whether this request has been
        // replaced by a newer get().
        Runnable checkPermission = new CheckPermission(mVideo);
        if (TokenUtils.getInstance().isOTTTokenReady()) {
            // token is already ready, run directly
            checkPermission.run();
        } else {
            // token not ready yet, wait until token is ready
            TokenUtils.getInstance().addOTTTokenWaitingTask(checkPermission);
        }
    }

    public interface Listener {
        /**
         * hktvVAST is null when no preroll is played or the ad fetch failed.
         */
        void onSuccess(OTTPlayableInfo playableInfo,
                OTTProductLink productLink, HKTVVAST hktvVAST, OTTVideo video);

        /**
         * Used instead of onSuccess when the playlist comes back with a nonzero error_code; no
         * preroll is fetched in that case.
         */
        void onOverCapacity(OTTPlayableInfo playableInfo,
                OTTProductLink productLink, OTTVideo video);

        void onInsufficientUserLevel();

        void onVideoNotFound(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);
        void onAccessDenied(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);
        void onVideoRelatedError(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);

        void onWatchLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);
        void onUntargetableLocation(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);
        void onWatchingLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);
        void onTokenLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);

        void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode);

        void onException(Exception e);
    }

    private class CheckPermission implements Runnable {
        private OTTVideo mRunningVideo;

        public CheckPermission(OTTVideo video) {
            mRunningVideo = video;
        }

        /**
         * True only while this runnable's video is still the same object as mVideo and a listener
         * is set; for example, get(A) then get(B) makes every check from A's runnables return
         * false.
         */
        private boolean isFetching() {
            if (mRunningVideo == mVideo && mListener != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void run() {
            // The token is ready here, because run() is called either after isOTTTokenReady() or
            // as a queued waiting task.
            int userLevel = TokenUtils.getInstance().getOTTTokenPackage()
                    .getOTTUserLevel();

            // Strict comparison: a video with permission_level 2 is refused for user level 1 but
            // allowed for user level 2 or higher.
            if (mVideo.permission_level > userLevel) {
                if (isFetching()) mListener.onInsufficientUserLevel();
            } else {
                // FetchData runs right away on the same thread instead of being queued.
                if (isFetching()) new FetchData(mRunningVideo).run();
            }
        }
    }

    private class FetchData implements Runnable {
        /**
         * Set on product-link success or failure, so the join in successNotify never waits for a
         * product link that will not come; it belongs to this FetchData only.
         */
        private boolean mProductLinkReturned = false;
        private OTTVideo mRunningVideo;

        public FetchData(OTTVideo video) {
            mRunningVideo = video;
        }

        @Override
        public void run() {
            // Both requests start one after the other and may reply in either order; successNotify
            // continues only once both have replied.
            getPlaylist();
            getProductLink();
        }

        private void getPlaylist() {
            OTTRequestPlaylistAPI api = new OTTRequestPlaylistAPI(mContext,
                    mVideo, mMaxRes);
            api.setListener(new OTTRequestPlaylistAPI.Listener() {
                @Override
                public void onSuccess(OTTPlayableInfo data) {
                    // Shared helper field. A late reply from an older request is dropped here so
                    // it cannot overwrite the current request's playlist.
                    if (!isFetching()) return;
                    // A non-null playlist is one of the two conditions successNotify waits for.
                    mPlayableInfo = data;
                    successNotify();
                }

                @Override
                public void onAccessDenied(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    // A playlist failure ends the flow and is passed straight to the listener,
                    // because playback needs the playlist, unlike the product link.
                    if (isFetching()) mListener.onAccessDenied(exceptionType, errorCode);
                }

                @Override
                public void onVideoNotFound(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onVideoNotFound(exceptionType, errorCode);
                }

                @Override
                public void onVideoRelatedError(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onVideoRelatedError(exceptionType, errorCode);
                }

                @Override
                public void onUntargetableLocation(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onUntargetableLocation(exceptionType, errorCode);
                }

                @Override
                public void onWatchingLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onWatchingLimitExceeded(exceptionType, errorCode);
                }

                @Override
                public void onTokenLimitExceeded(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onTokenLimitExceeded(exceptionType, errorCode);
                }

                @Override
                public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                    if (isFetching()) mListener.onOTTException(exceptionType, errorCode);
                }

                @Override
                public void onException(Exception e) {
                    if (isFetching()) mListener.onException(e);
                }
            });
            api.get();
        }

        private void getPreroll() {
            // The preroll request is built from the playlist info, which is why it can only start
            // from successNotify after mPlayableInfo is set.
            HKTVVASTHelper.getVAST(OTTPrerollAPI.get(mContext, mVideo,
                    mPlayableInfo), new HKTVVASTHelper.Listener() {
                @Override
                public void onSuccess(HKTVVAST hVAST) {
                    // Stored in the shared field, which successPreroll then reads.
                    mHKTVVAST = hVAST;
                    successPreroll();
                }

                @Override
                public void onException(Exception e) {
                    // Skip and continue the whole flow
                    successPreroll();
                }
            });
        }

        private void getProductLink() {
            // The product link is looked up by video_id; any failure still counts as a reply so
            // the flow goes on without it.
            OTTSimpleAPI
                    .<OTTProductLink> getProductLink(
                            mVideo.video_id,
                            new OTTSimpleResponse<OTTProductLink>() {
                                @Override
                                public void onSuccess(OTTProductLink data) {
                                    // A late reply from an older request is dropped so it cannot
                                    // overwrite the current request's product link.
                                    if (!isFetching()) return;
                                    mProductLink = data;
                                    mProductLinkReturned = true;

                                    // If the playlist has not arrived yet, this returns early, and
                                    // the playlist callback finishes the join later.
                                    successNotify();
                                }

                                @Override
                                public void onException(Exception e) {
                                    // Skip and continue the whole flow
                                    mProductLinkReturned = true;
                                    // mProductLink stays null here because get() cleared it, so
                                    // listeners then receive a null product link.
                                    successNotify();
                                }

                                @Override
                                public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int errorCode) {
                                    // Skip and continue the whole flow
                                    mProductLinkReturned = true;
                                    successNotify();
                                }
                            });
        }

        private boolean isFetching() {
            if (mRunningVideo == mVideo && mListener != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A preroll is played only if the caller didn't ask to skip it, ads are switched on in the
         * host config, and the video is in the DRAMA category; any other category returns false.
         */
        private boolean shouldPlayVAST() {
            if (mSkipVAST) return false;
            if (!HKTVLibHostConfig.AD_ACTIVE) return false;

            switch (mVideo.category) {
                case DRAMA:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Join point called by both the playlist and the product-link callbacks; whichever reply
         * comes second gets past the first two checks.
         */
        private void successNotify() {
            if (mPlayableInfo == null) {
                return;
            }
            if (!mProductLinkReturned) {
                return;
            }
            if (!isFetching()) {
                return;
            }

            // An error_code of 0 leads to success, with or without a preroll; for example, with
            // skipVAST false, ads on and a DRAMA video, getPreroll runs and onSuccess is called
            // later from successPreroll.
            if (mPlayableInfo.error_code == 0) {
                if (shouldPlayVAST()) {
                    getPreroll();
                } else {
                    mListener.onSuccess(mPlayableInfo, mProductLink, null,
                            mVideo);
                }
            } else {
                // Any nonzero error_code goes to onOverCapacity, and the playlist and product link
                // are still passed on.
                mListener.onOverCapacity(mPlayableInfo, mProductLink, mVideo);
            }
        }

        /**
         * Reached after the preroll fetch either succeeds or fails; it checks the same guards
         * again because a newer get() may have started while the ad was loading.
         */
        private void successPreroll() {
            if (mPlayableInfo == null) {
                return;
            }
            if (!mProductLinkReturned) {
                return;
            }
            if (!isFetching()) {
                return;
            }

            // mHKTVVAST is the ad from this fetch, or null if the ad fetch failed, since get()
            // cleared it at the start.
            mListener.onSuccess(mPlayableInfo, mProductLink, mHKTVVAST,
                    mVideo);
        }
    }
}
