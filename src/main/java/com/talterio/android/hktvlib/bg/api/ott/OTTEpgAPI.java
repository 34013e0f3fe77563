/*
 * Fetches a signed EPG list from the OTT API and hands the parsed items to a Listener. get()
 * replaces any earlier Caller, and that Caller either runs at once or waits until server time is
 * ready. The Caller builds the signed query and passes the shared parser to an HttpRequest. The
 * parser turns the JSON into OTTEpgItem objects on run() and reports the result through runUi().
 * The two time helpers then use server reference time to find the item now airing and the delay
 * until the next one.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.common.OTTRetryableRunnable;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.ServerTimeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTTEpgAPI {
    /**
     * JSON keys read by parseJSON: the "epg" array and, in each element, its start time in seconds
     * and its title.
     */
    private static final String JSON_OTT_EPG_LIST_INDEX = "epg";
    private static final String JSON_OTT_EPG_LIST_ITEM_START_TIME = "start_time";
    private static final String JSON_OTT_EPG_LIST_ITEM_TITLE = "title";

    /**
     * Log tags; request URLs and raw response bodies are logged under separate prefixes.
     */
    private static final String TAG                 = OTTEpgAPI.class.getSimpleName();
    private static final String TAG_REQUEST         = "OTT-REQUEST-" + TAG;
    private static final String TAG_RESPONSE        = "OTT-RESPONSE-" + TAG;

    /**
     * Read each time a callback fires, so setListener also affects requests already in flight.
     */
    private Listener mListener;
    /**
     * Latest Caller, kept so the next get() can cancel its request.
     */
    private Caller mCaller;

    /**
     * One parser is shared by every Caller; its error fields are cleared at the start of each
     * response so only the current request's failure is reported.
     */
    private ResponseParser mParsingResponse = new ResponseParser() {
        private List<OTTEpgItem> mEpgItems = null;
        private OTTExceptionHandler.OTTExceptionTypeEnum mOTTExceptionType = null;
        private Integer mOTTExceptionCode = null;
        private Exception mException = null;

        @Override
        public boolean run(ResponseEntity entity) {
            // The parser object is reused, so error state from the previous response is reset
            // before this one is parsed.
            mOTTExceptionType = null;
            mOTTExceptionCode = null;
            mException = null;
            String jsonData = ResponseEntityHelper.getStringFromEntity(entity);
            LogUtils.i(TAG_RESPONSE, jsonData);
            try {
                if (OTTUtils.isErrorResponse(jsonData)) {
                    // Error responses are routed into the JSONException branch so that
                    // OTTExceptionHandler classifies them.
                    throw new JSONException("ErrorResponse");
                } else {
                    parseJSON(jsonData);
                    return true;
                }
            } catch (JSONException e) {
                // The callback records type and code only if the handler reports an unhandled
                // exception; otherwise runUi sends the listener nothing for this failure.
                OTTExceptionHandler handler = new OTTExceptionHandler(jsonData);
                handler.setCallback(new OTTExceptionHandler.Callback() {
                    @Override
                    public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum type, int code) {
                        mOTTExceptionType = type;
                        mOTTExceptionCode = code;
                    }
                });
                handler.checkException();
            } catch (Exception e) {
                // Any other failure is kept for runUi to pass on through onException.
                mException = e;
            }
            return false;
        }

        @Override
        public void runUi(boolean success, boolean cancelled, boolean isResponseCodeFail) {
            if (mListener != null) {
                // At most one error callback fires, because the two catch branches each set a
                // different error field.
                if (success) {
                    mListener.onUpdate(mEpgItems);
                } else {
                    if (mException != null) {
                        mListener.onException(mException);
                    }
                    if (mOTTExceptionType != null && mOTTExceptionCode != null) {
                        mListener.onOTTException(mOTTExceptionType, mOTTExceptionCode);
                    }
                }
            }
        }

        private void parseJSON(String jsonString) throws JSONException {
            // mEpgItems is set only after every element parses, so a JSONException part-way
            // through keeps the previous list.
            List<OTTEpgItem> epgItems = new ArrayList<>();

            JSONObject json = new JSONObject(jsonString);
            JSONArray epgList = json.getJSONArray(JSON_OTT_EPG_LIST_INDEX);
            // Starts at 0, so the first item's day is compared with the day of the instant 0 as
            // read from the reference calendar.
            long lastStartTime = 0;

            for (int i=0; i< epgList.length(); ++i) {
                JSONObject epgItem = epgList.getJSONObject(i);
                OTTEpgItem item = new OTTEpgItem();
                // Seconds are converted to milliseconds, e.g. 3600 becomes 3600000; getLong or
                // getString throws JSONException when a key is missing.
                item.start_time = epgItem.getLong(JSON_OTT_EPG_LIST_ITEM_START_TIME) * 1000;
                item.title = epgItem.getString(JSON_OTT_EPG_LIST_ITEM_TITLE);

                // Both calendars come from ServerTimeReference and are then set to absolute
                // instants, so only their day-of-month fields are compared.
                Calendar cal1 = ServerTimeReference.getCalendarFromReference();
                cal1.setTimeInMillis(lastStartTime);
                Calendar cal2 = ServerTimeReference.getCalendarFromReference();
                cal2.setTimeInMillis(item.start_time);

                // An item is the first of its date when its day differs from the previous item's
                item.firstOfDate = cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH);

                epgItems.add(item);
                lastStartTime = item.start_time;
            }

            mEpgItems = epgItems;
        }
    };

    public interface Listener {
        void onUpdate(List<OTTEpgItem> epgList);
        void onException(Exception e);
        void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int code);
    }

    /**
     * Scans from the end and returns the highest index whose start time is at or before server
     * now. For starts [0, 100, 200] ms and now 150, it returns 1. It returns -1 for an empty list
     * or when every item is still in the future.
     */
    public int findCurrentEpgItem(List<OTTEpgItem> list) {
        final long now = ServerTimeReference.getMillisFromReference();
        for (int i=list.size()-1; i>=0; --i) {
            OTTEpgItem item = list.get(i);
            if (item.start_time <= now) {
                return i;
            }
        }
        return -1;
    }

    /**
     *
     * @param list
     * @return 0 if there is no next item
     */
    public long getTimeToNextItem(List<OTTEpgItem> list) {
        // When nothing has started, findCurrentEpgItem returns -1, so this becomes index 0 and the
        // delay is measured to the first item.
        final int nextItemIndex = findCurrentEpgItem(list) + 1;
        if (nextItemIndex >= list.size()) {
            return 0;
        }
        // One extra second is added, so the delay ends just past the boundary. For starts [0,
        // 100000, 200000] and now 150000, it returns 200000 - 150000 + 1000 = 51000.
        return list.get(nextItemIndex).start_time - ServerTimeReference.getMillisFromReference() + 1000;
    }

    public void get() {
        // Cancels only the previous Caller's HTTP request; that Caller stays queued if it was
        // waiting for server time.
        if (mCaller != null) {
            mCaller.cancel();
        }
        mCaller = new Caller();

        try {
            if (OTTUtils.isServerTimeReady()) {
                // Runs on the caller's thread; otherwise the Caller is queued to run once server
                // time is ready.
                mCaller.run();
            } else {
                OTTUtils.addServerTimeWaitingTask(mCaller);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from either path goes to the listener instead of
            // propagating.
            if (mListener != null) {
                mListener.onException(e);
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Builds and sends one signed request. The retry counter is kept for the OTTRetryableRunnable
     * contract, and run() does not read it.
     */
    private class Caller implements OTTRetryableRunnable, HKTVAPICancellable {
        private HttpRequest mRequest;
        private int mRetried = 0;

        @Override
        public void retry() {
            ++mRetried;
        }

        @Override
        public int retried() {
            return mRetried;
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.OTT_LIST_EPG;
            final String apiUrl = HKTVLibHostConfig.getOttAPI(url);
            final String timeStamp = OTTUtils.getTimeStamp();
            final String langCode = LanguageCodeUtils.getOTTLangCode();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
            params.add(new BasicNameValuePair("lang", langCode));

            // The signature and cache key are computed before "ts" and "s" are added, so the cache
            // key does not change between calls with different timestamps.
            final String signature = OTTUtils.generateSingture(url, timeStamp, params);

            // generate hash key for cache
            final String cacheKey = OTTUtils.generateHashKey(url, params);

            params.add(new BasicNameValuePair("ts", timeStamp));
            params.add(new BasicNameValuePair("s", signature));

            final String urlWithSite = String.format("%s?%s", apiUrl,
                    OTTUtils.convertToQueryString(params));

            LogUtils.i(TAG_REQUEST, urlWithSite);
            mRequest = new HttpRequest(cacheKey, mParsingResponse, true, true,
                    new HttpRequest.ParseListener() {
                        @Override
                        public void onParseFail() {
                            if (mListener != null) {
                                mListener.onException(new Exception("Parse error"));
                            }
                        }
                        @Override
                        public void onParseSuccess() {
                        }
                        @Override
                        public void onException(Exception exception, ResponseNetworkEntity result) {
                            if (mListener != null) {
                                mListener.onException(exception);
                            }
                        }
                    });
            mRequest.get(urlWithSite);
        }

        @Override
        public void cancel() {
            // Does nothing if run() has not created a request yet, for example while the Caller is
            // still waiting for server time.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
