/*
 * Builds timing pings for a payment wallet flow, using static state shared across all calls.
 * startWalletJourneyTag opens a journey: it creates the ping token and journey start time that
 * every later ping carries. pingPayAction then either records a start time for a ping id (status
 * "start") or, for any other status, looks up that recorded start and derives a duration in
 * seconds, capped at 60. Both paths feed constructPingObjectData, which fills an
 * HKTVpayPerformanceTagging object with user id, network and app details and passes it to
 * postTagging. Until a journey is started, the token and journey start time stay at their
 * empty-string defaults. No ping is built while TokenUtils has no OCC token package.
 */
package com.talterio.android.hktvmall.ui.utils.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.EventActionStatus;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.HKTVpayPerformanceTagging;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.TaggingEventAction;
import com.talterio.android.hktvlib.bg.performancetagging.HKTVPerformanceTaggingParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.HashMap;
import java.util.Map;

// This Helper Class is designed for tracking HKTV pay pings:
//          1) Journey Ping (Handling individual action and correlation with Journey Ping via pingToken)
//          2) Tracking actionStart / actionFailure / actionSuccess
@Deprecated
public class HKTVpayPerformanceTaggingHelper {

    private static final String TAG = HKTVpayPerformanceTaggingHelper.class.getName();

    private static Bundle mBundle;
    /**
     * Sentinel duration for the ping that opens a journey, and for any ping whose start time
     * cannot be found.
     */
    private static final String DEFUALT_DURATION = "-1";

    private static HKTVPerformanceTaggingParser mHKTVPerformanceTaggingParser;

    /**
     * Epoch-millis string set by startWalletJourneyTag and attached to every later ping as its
     * journey start.
     */
    private static String mJourneyStartTime = "";
    /**
     * Set once per journey and shared by every ping until the next startWalletJourneyTag call.
     */
    private static String mPingToken = "";
    public static final String FLOW_TYPE_KEY = "flowType";
    public static final String CARD_TYPE_KEY = "cardType";
    private final static String REMARK_KEY = "remark";
    /**
     * Holds the epoch-millis start time of the latest "start" for each ping id. A later start for
     * the same id overwrites the earlier one, and entries are never removed here.
     */
    private static Map<String, String> mPreviousActionTime = new HashMap<>(); // <pingId, startTime>

    /**
     * Calls setupTaggingAPI, which replaces the static bundle and parser on each call.
     */
    public static void initial() {
        setupTaggingAPI();
    }

    /**
     * Does nothing unless both the action and the status are non-null. The journey start is also
     * stored under this ping id, so a later non-start pingPayAction for the same id measures from
     * the journey's beginning.
     */
    public static void startWalletJourneyTag(final Context context, final TaggingEventAction taggingEventAction, final EventActionStatus eventActionStatus, final String event) {
        if (taggingEventAction != null && eventActionStatus != null) {
            mPingToken = generateNewPingToken();
            mJourneyStartTime = String.valueOf(System.currentTimeMillis());
            if (mPreviousActionTime == null) {
                mPreviousActionTime = new HashMap<>();
            }
            mPreviousActionTime.put(taggingEventAction.getPingId(), mJourneyStartTime);
            // first ping set duration a default no duration i.e. -1
            constructPingObjectData(context, taggingEventAction, eventActionStatus, mJourneyStartTime, mJourneyStartTime, "0", null, event, DEFUALT_DURATION);
        }
    }

    /**
     * Start statuses only record the time. Other statuses compute the elapsed time since the
     * matching start. Any exception is caught and printed, so a ping is never thrown back to the
     * caller.
     */
    public static void pingPayAction(final Context context, final TaggingEventAction taggingEventAction, final EventActionStatus eventActionStatus, final String remark,
                              final String flowType, final String cardType, final String event) {
        if (taggingEventAction != null && eventActionStatus != null) {
            try {
                String currentTime = String.valueOf(System.currentTimeMillis());
                String startTime = currentTime;
                String duration = DEFUALT_DURATION;
                boolean isStartStatus = false;

                // The comparison ignores case, so "START" and "Start" are also treated as start
                // events.
                if ("start".equalsIgnoreCase(eventActionStatus.getStatus())) {
                    isStartStatus = true;
                    if (mPreviousActionTime == null) {
                        mPreviousActionTime = new HashMap<>();
                    }
                    mPreviousActionTime.put(taggingEventAction.getPingId(), currentTime);
                } else {
                    // If no start was ever recorded for this ping id, startTime is null, the
                    // duration stays "-1" and the ping goes out with a null event start. For
                    // example, a start at 1000000 and an end at 1002340 give 2340 ms, which
                    // becomes "2.34".
                    startTime = mPreviousActionTime.get(taggingEventAction.getPingId());
                    if (!TextUtils.isEmpty(startTime)) {
                        double durationInSeconds = calculateDurationInSeconds(currentTime, startTime);
                        duration = String.format("%.2f", durationInSeconds);
                    }
                }
                // Only non-empty values go into extra, so an empty remark, flow type or card type
                // is never set on the ping.
                Map<String, String> extra = new HashMap<>();
                if (!TextUtils.isEmpty(remark)) {
                    extra.put(REMARK_KEY, remark);
                }
                if (!TextUtils.isEmpty(flowType)) {
                    extra.put(FLOW_TYPE_KEY, flowType);
                }
                if (!TextUtils.isEmpty(cardType)) {
                    extra.put(CARD_TYPE_KEY, cardType);
                }
                // Start pings send "0" as the end time. Other pings send the current time, with
                // the recorded start as the event start.
                constructPingObjectData(context, taggingEventAction, eventActionStatus, mJourneyStartTime, startTime, isStartStatus ? "0" : currentTime, extra, event, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing when there is no OCC token package. Any exception while building or posting is
     * caught with no logging, so that ping is dropped.
     */
    private static void constructPingObjectData(final Context context, final TaggingEventAction taggingEventAction, final EventActionStatus eventActionStatus,
                                                final String journeyStartTime, final String eventStartTime, final String eventEndTime,
                                                final Map<String, String> extra, final String event,final String duration) {

        try {
            if(TokenUtils.getInstance().getOCCTokenPackage() != null) {
                HKTVpayPerformanceTagging phaPingObj = new HKTVpayPerformanceTagging();
                String muid = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
                String networkProviderName = Connectivity.getInternetServiceProviderName(context);
                String networkType = getNetworkType(context);
                phaPingObj.setPingToken(mPingToken);
                phaPingObj.setJourneyStartTime(journeyStartTime);

                phaPingObj.setPingId(taggingEventAction.getPingId());
                phaPingObj.setEvent(event);
                phaPingObj.setAction(eventActionStatus.getStatus());
                phaPingObj.setMuid(muid);
                phaPingObj.setApplication("hktvmall");
                phaPingObj.setPlatform("Android");
                phaPingObj.setNetworkStatus(networkType);
                phaPingObj.setNetworkProvider(networkProviderName);
                phaPingObj.setEventStartTime(eventStartTime);
                phaPingObj.setEventEndTime(eventEndTime);
                phaPingObj.setActionStatus(eventActionStatus.getStatCountRef());
                phaPingObj.setErrorType(taggingEventAction.getErrorNameOnDashBoard());
                phaPingObj.setNetworkProvider(networkProviderName);
                // Converts the version code to text and removes any dots. For example, text of
                // "1.2.3" becomes "123".
                phaPingObj.setVersion(String.valueOf(CommonUtils.getAppVersionCode(context)).replace(".", ""));
                if (!TextUtils.isEmpty(duration)) {
                    phaPingObj.setDuration(duration);
                }
                // EventActionStatus must be SUCCESS && TaggingEventAction must be wallet_connect_socket
                if (TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET.equals(taggingEventAction)
                        && EventActionStatus.SUCCESS.equals(eventActionStatus)) {
                    phaPingObj.setJourneyDuration(String.format("%.2f", calculateDurationInSeconds(eventEndTime, journeyStartTime)));
                }
                if (extra != null) {
                    if (extra.containsKey(REMARK_KEY)) {
                        phaPingObj.setRemark(extra.get(REMARK_KEY));
                    }
                    // The remark is applied for any action. Flow type and card type are applied
                    // only for the transaction-approval and connect-socket ping ids.
                    if (taggingEventAction.getPingId().equalsIgnoreCase(TaggingEventAction.PAY_EVENT_WALLET_GET_TRANSACTION_APPROVAL.getPingId()) ||
                            taggingEventAction.getPingId().equalsIgnoreCase(TaggingEventAction.PAY_EVENT_WALLET_CONNECT_SOCKET.getPingId())) {
                        if (extra.containsKey(FLOW_TYPE_KEY)) {
                            if (extra.get(FLOW_TYPE_KEY) != null) {
                                phaPingObj.setFlowType(extra.get(FLOW_TYPE_KEY));
                            }
                        }
                        if (extra.containsKey(CARD_TYPE_KEY)) {
                            if (extra.get(CARD_TYPE_KEY) != null) {
                                phaPingObj.setCardType((extra.get(CARD_TYPE_KEY)));
                            }
                        }
                    }
                }

                postTagging(phaPingObj);
                LogUtils.d(TAG, String.format("Ping%s constructed", taggingEventAction.getPingId()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The token is "pay" followed by the mall user id and the current millis. It returns "" when
     * there is no token package or the lookup throws.
     */
    private static String generateNewPingToken() {
        try {
            if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                return "pay" + String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()) +
                        String.valueOf(System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Maps the connection type to a label. MOBILE3G is reported as "mobile", and any type not
     * listed falls back to "4g".
     */
    private static String getNetworkType(final Context context) {
        String networkType;

        switch (Connectivity.getConnectionType(context)) {
            case FIXED:
                networkType = "fixed";
                break;
            case MOBILE3G:
                networkType = "mobile";
                break;
            case MOBILE4G:
                networkType = "4g";
                break;
            case WIFI:
                networkType = "wifi";
                break;
            default:
                networkType = "4g";
        }
        return networkType;
    }

    // action unit: seconds
    private static double calculateDurationInSeconds(final String currentTime, final String startTime) {
        if (Long.parseLong(currentTime) - Long.parseLong(startTime) < 60000L) {    // Duration Timer below one minute as duration of current action
            return  (Long.parseLong(currentTime) - Long.parseLong(startTime)) / 1000.0d;
        }
        return    60000L / 1000.0d;
    }

    private static void postTagging(final HKTVpayPerformanceTagging phaPing) {
    }

    /**
     * Each call creates a fresh bundle and parser, replacing the earlier ones. The parser's
     * callbacks ignore both success and failure.
     */
    private static void setupTaggingAPI() {
        mBundle = new Bundle();
        mHKTVPerformanceTaggingParser = new HKTVPerformanceTaggingParser();
        mHKTVPerformanceTaggingParser.setCallback(new HKTVPerformanceTaggingParser.Callback() {
            @Override
            public void onSuccess(final String message) {
            }

            @Override
            public void onFailure(final Exception e) {
            }
        });
    }
}
