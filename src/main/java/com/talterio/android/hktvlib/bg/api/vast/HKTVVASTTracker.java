/*
 * Fires VAST tracking URLs as an ad plays. The constructor sorts the ad pod's impression and
 * linear-creative tracking URLs into one list per event. The player then calls tracking with the
 * position and duration in milliseconds. checkPingPosition reduces these to whole seconds, acts at
 * most once per distinct second, and maps the second to start, a quartile or complete. Each
 * matched event fires its URLs as independent GET requests whose outcome is only logged. The last
 * handled second is kept in mLastPositionInSecond, so one tracker instance belongs to one ad's
 * playback.
 */
package com.talterio.android.hktvlib.bg.api.vast;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.ParamEncoder;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HKTVVASTTracker {
    private static final String TAG = "HKTVVASTTracker";
    private HKTVVAST.AdPod mAdPod;
    private List<String> mImpressions;
    private List<String> mStarts;
    private List<String> mFirstQuartiles;
    private List<String> mMidPoints;
    private List<String> mThirdQuartiles;
    private List<String> mCompletes;
    /**
     * Starts at -1 so that the first report at second 0 is not treated as a repeat.
     */
    private int mLastPositionInSecond = -1;

    private static final int PING_START = 1000;
    private static final int PING_FIRST = 1001;
    private static final int PING_MIDPOINT = 1002;
    private static final int PING_THIRDQUARTILE = 1003;
    private static final int PING_COMPLETE = 1004;

    public HKTVVASTTracker(HKTVVAST.AdPod adPod) {
        mImpressions = new ArrayList<>();
        mStarts = new ArrayList<>();
        mFirstQuartiles = new ArrayList<>();
        mMidPoints = new ArrayList<>();
        mThirdQuartiles = new ArrayList<>();
        mCompletes = new ArrayList<>();
        this.mAdPod = adPod;
        initial();
    }

    /**
     * Integer division truncates before Math.round, so 7999 ms counts as second 7. With a 30000 ms
     * duration the milestones are 7, 15 and 22, and complete is 29 when the position is an exact
     * multiple of 1000 (30 otherwise). Checks run in order, so for short ads an earlier match
     * wins: with 3000 ms the first quartile is 0 and is reported as start.
     */
    private int checkPingPosition(int position, int duration)
    {
        int positionInSecond = Math.round(position / 1000);
        int durationInSecond = Math.round(duration / 1000);

        // Players report positions many times per second; returning 0 for a repeated second keeps
        // each milestone from firing more than once in a row.
        if( positionInSecond == mLastPositionInSecond )
            return 0;
        mLastPositionInSecond = positionInSecond;
        int firstQuartiles= (int) (durationInSecond * 0.25f);
        int midPoint = (int) (durationInSecond * 0.5f);
        int thirdQuartiles= (int) (durationInSecond * 0.75f);
        // For example, position 29000 with duration 30000 gives complete 29, so that report counts
        // as complete.
        int complete = position%1000==0 ? durationInSecond - 1 : durationInSecond;

        LogUtils.i(TAG, String.format("%d %d , %d  %d  %d  %d",position, duration, firstQuartiles, midPoint, thirdQuartiles, complete));
        if (positionInSecond == 0)
            return PING_START;
        else if (positionInSecond == firstQuartiles)
            return PING_FIRST;
        else if (positionInSecond == midPoint)
            return PING_MIDPOINT;
        else if (positionInSecond == thirdQuartiles)
            return PING_THIRDQUARTILE;
        else if (positionInSecond == complete)
            return PING_COMPLETE;
        return 0;
    }

    /**
     * Without a linear creative every list stays empty and tracking pings nothing, impressions
     * included. Empty or null URLs are skipped, and event types outside the five handled ones are
     * ignored. mAdPod.impressions must be non-null.
     */
    private void initial()
    {
        if( mAdPod.linearCreative == null )
            return;
        for (String imp : mAdPod.impressions) {
            if( imp == null || imp == "" )
                continue;
            mImpressions.add(imp);
        }
        if( mAdPod.linearCreative.trackings != null){
            for (HKTVVAST.Tracking tracking : mAdPod.linearCreative.trackings) {
                if( tracking.url == null || tracking.url == "" )
                    continue;
                switch (tracking.eventType) {
                    case START:
                        mStarts.add(tracking.url);
                        break;
                    case FIRSTQUARTILE:
                        mFirstQuartiles.add(tracking.url);
                        break;
                    case MIDPOINT:
                        mMidPoints.add(tracking.url);
                        break;
                    case THIRDQUARTILE:
                        mThirdQuartiles.add(tracking.url);
                        break;
                    case COMPLETE:
                        mCompletes.add(tracking.url);
                        break;
                }
            }
        }
    }

    /**
     * The request uses the raw url; urlEncoded appears only in the log lines. Any exception here
     * is swallowed so that one bad URL does not stop the remaining pings.
     */
    private void ping(final String url) {
        LogUtils.d(TAG, String.format("Ping %s", url));
        try {
            if (!StringUtils.isNullOrEmpty(url)) {
                final String urlEncoded = ParamEncoder.urlEncodeParams(url);
                HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        LogUtils.i(TAG, String.format("Ping Success : %s", urlEncoded));
                    }

                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        if (entity.getException() != null)
                            entity.getException().printStackTrace();
                        LogUtils.e(TAG, String.format("Ping Exception : %s", urlEncoded));
                    }
                }, false);
                request.get(url);
            }
        }catch (Exception e){

        }
    }

    /**
     * Call this repeatedly during playback with milliseconds. The start milestone fires the
     * impression URLs as well as the start URLs.
     */
    public void tracking(int currentPosition, int duration)
    {
        switch (checkPingPosition(currentPosition, duration))
        {
            case PING_START:
                LogUtils.i(TAG, "Should ping Start");
                for (String strIm : mImpressions) {
                    ping(strIm);
                }
                for (String strS : mStarts) {
                    ping(strS);
                }
                break;
            case PING_FIRST:
                LogUtils.i(TAG, "Should ping FirstQuartile");
                for (String strF : mFirstQuartiles) {
                    ping(strF);
                }
                break;
            case PING_MIDPOINT:
                LogUtils.i(TAG, "Should ping MidPoint");
                for (String strM : mMidPoints) {
                    ping(strM);
                }
                break;
            case PING_THIRDQUARTILE:
                LogUtils.i(TAG, "Should ping ThirdQuartile");
                for (String strT : mThirdQuartiles) {
                    ping(strT);
                }
                break;
            case PING_COMPLETE:
                LogUtils.i(TAG, "Should ping Complete");
                for (String strC : mCompletes) {
                    ping(strC);
                }
                break;
        }
    }
}
