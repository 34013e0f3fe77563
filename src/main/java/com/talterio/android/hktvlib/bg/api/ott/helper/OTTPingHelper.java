/*
 * Turns player position updates and user actions into pings for one video. The player calls
 * playback repeatedly with its position, and the helper reduces that position to whole seconds and
 * drops repeats. It fires on multiples of the ads interval while within the ads duration, and on
 * multiples of the normal interval after it. Each fired tick and every action call reach the
 * listener. For logged-in users on DRAMA or PRODUCT videos, a history update is also sent to the
 * server, which playback skips for LIVE videos.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

public class OTTPingHelper {
    private final static String TAG = "OTTPingHelper";
    public final static String ACTION_PLAY = "play";
    public final static String ACTION_PAUSE = "pause";
    public final static String ACTION_STOP = "stop";
    public final static String ACTION_FULLSCREEN = "fullscreen";
    public final static String ACTION_SEEK = "seek";
    public final static String ACTION_START = "start";
    public final static String ACTION_END = "end";

    // LISTENER
    public interface Listener {
        /**
         * Receives the raw millisecond position rather than the rounded second; playback ticks
         * always report ACTION_PLAY as the type.
         */
        void onShouldPing(long videoId, String type, int positionInMillis);
    }
    /**
     * Used without a null check by playback and action, so setListener must run before either is
     * called.
     */
    private Listener mListener;
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public static final int TYPE_VAST = 1;
    public static final int TYPE_VIDEO = 2;

    private long mVideoId;
    private OTTVideoCategoryEnum mVideoCategory;
    /**
     * Length of the ads period in seconds; playback compares whole-second positions against it to
     * choose which ping interval applies.
     */
    private int mAdsDuration;
    /**
     * Passed unchanged to every history update call.
     */
    private String mM3u8Token;

    /**
     * Last whole second seen by playback. It starts at 0, so calls with positions under 1000 ms
     * return early until the player reaches second 1.
     */
    private int mLastPositionInSecond;

    public OTTPingHelper(long videoId, OTTVideoCategoryEnum videoCategory, int adsDuration, String m3u8Token) {
        mVideoId = videoId;
        mVideoCategory = videoCategory;
        mAdsDuration = adsDuration;
        mM3u8Token = m3u8Token;
    }

    public void playback(int curPositionInMillis) {
        // Integer division truncates before Math.round sees the value, so 2999 ms becomes 2, not
        // 3.
        int curPositionInSecond = Math.round(curPositionInMillis/1000);
        // skip same seconds
        if (curPositionInSecond == mLastPositionInSecond) return;
        // Updated before the interval check, so a second that is not on an interval still
        // suppresses repeats of itself.
        mLastPositionInSecond = curPositionInSecond;

        // Example: with adsDuration 30, an ads interval of 5 and a normal interval of 10, pings
        // fire at seconds 5, 10, ..., 30, then 40, 50 and so on. Seeking to a different second
        // that is a multiple fires again, because only the immediately previous second is
        // remembered. Both configured intervals must be nonzero, or the modulo throws.
        if (curPositionInSecond <= mAdsDuration) {
            // during ads period
            if ((curPositionInSecond) % HKTVLibConfig.ott_adsPingInterval == 0) {
                // LIVE videos get no server history update, but the listener is still told to
                // ping.
                if (mVideoCategory != OTTVideoCategoryEnum.LIVE) {
                    pingPlayback(curPositionInSecond);
                }
                mListener.onShouldPing(mVideoId, ACTION_PLAY, curPositionInMillis);
                LogUtils.d(TAG, String.format("PlaybackRail Ads %d", curPositionInSecond));
            }
        } else {
            // after ads period
            if ((curPositionInSecond) % HKTVLibConfig.ott_normalPingInterval == 0) {
                if (mVideoCategory != OTTVideoCategoryEnum.LIVE) {
                    pingPlayback(curPositionInSecond);
                }
                mListener.onShouldPing(mVideoId, ACTION_PLAY, curPositionInMillis);
                LogUtils.d(TAG, String.format("PlaybackRail Video %d", curPositionInSecond));
            }
        }
    }

    public void action(String action, int curPositionInMillis) {
        int curPositionInSecond = Math.round(curPositionInMillis/1000);
        // Only play, pause and end are sent to the server, and only for logged-in users on DRAMA
        // or PRODUCT videos. Other actions, such as seek or fullscreen, reach only the listener.
        if ((mVideoCategory == OTTVideoCategoryEnum.DRAMA
                || mVideoCategory == OTTVideoCategoryEnum.PRODUCT)
                && (ACTION_PLAY.equals(action) || ACTION_PAUSE.equals(action) || ACTION_END.equals(action))
                && HKTVLib.isLoggedIn()) {
            // The update is asynchronous and its outcome is only logged; the listener is notified
            // below without waiting for it.
            OTTSimpleAPI.historyUpdate(mVideoId, mM3u8Token, curPositionInSecond, action, new OTTSimpleResponse<String>() {
                @Override
                public void onSuccess(final String response) {
                    LogUtils.d(TAG, response);
                }

                @Override
                public void onException(Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }

                @Override
                public void onOTTException(final OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, final int exceptionCode) {
                    LogUtils.e(TAG, exceptionType.toString());
                }
            });
            LogUtils.i(TAG, String.format("PING OTT Action %s %d", action, curPositionInSecond));
        }
        // Runs for every action and category, whether or not a server update was sent.
        mListener.onShouldPing(mVideoId, action, curPositionInMillis);
        LogUtils.i(TAG, String.format("Should Ping Action %s %d", action, curPositionInMillis));
    }

    /**
     * Sends a history update reporting ACTION_PLAY at the given second. It is reached only from
     * playback interval ticks and does nothing unless the user is logged in on a DRAMA or PRODUCT
     * video.
     */
    private void pingPlayback(int curPositionInSecond) {
        if ((mVideoCategory == OTTVideoCategoryEnum.DRAMA
                || mVideoCategory == OTTVideoCategoryEnum.PRODUCT)
                && HKTVLib.isLoggedIn()) {
            OTTSimpleAPI.historyUpdate(mVideoId, mM3u8Token, curPositionInSecond, ACTION_PLAY, new OTTSimpleResponse<String>() {
                @Override
                public void onSuccess(final String response) {
                    LogUtils.d(TAG, response);
                }

                @Override
                public void onException(Exception e) {
                    LogUtils.e(TAG, e.toString());
                }

                @Override
                public void onOTTException(final OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, final int exceptionCode) {
                    LogUtils.e(TAG, exceptionType.toString());
                }
            });
            LogUtils.i(TAG, String.format("PING OTT Playback %d", curPositionInSecond));
        }
    }
}
