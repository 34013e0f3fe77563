/*
 * Parses the customer-service hotline and live-chat status response on a background thread and
 * hands the result back through a Handler. parseAll, and parseLast which simply calls it, takes
 * the latest response stored under "get-cs_hotline", starts a Parser thread and returns at once.
 * The inner Parser copies the JSON into its own fields and then posts either onSuccess or
 * onFailure. The Callback must be set before the posted runnable runs, or the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCsHotlineInfoParser extends HKTVParser {
    private Object mLock = new Object();
    /**
     * Created on the thread that builds the parser, so the Handler uses that thread's Looper and
     * both callbacks run there rather than on the parsing thread.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle b) {
        try {
            String response = getLastResponse(b, "get-cs_hotline");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            // true means a parse was started, not that it succeeded; the outcome arrives later
            // through the Callback. false is returned only when no response is stored under the
            // key.
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    private class Parser implements Runnable {

        private String mResponse;

        private String mStartTime;
        private String mEndTime;
        private boolean mShowHotline;
        private boolean mAvailable;
        private boolean mLiveChatAvailable;
        private String mLiveChatMessage;

        private Exception mException;

        private Parser(String response) {
            this.mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            JSONObject rootObj = new IndiaJSONObject(response);

            synchronized (mLock) {
                {
                    mStartTime = rootObj.optString("startTime");
                    mEndTime = rootObj.optString("endTime");
                    mShowHotline = rootObj.optBoolean("showHotline");
                    mAvailable = rootObj.optBoolean("available");
                    // A missing liveChatOnline key counts as online, unlike showHotline and
                    // available, which are left to optBoolean's default.
                    if (rootObj.has("liveChatOnline")) {
                        mLiveChatAvailable = rootObj.optBoolean("liveChatOnline");
                    } else {
                        mLiveChatAvailable = true;
                    }

                    // When chat is online the busy message is shown; when it is offline the
                    // offline message is shown.
                    if (mLiveChatAvailable) {
                        mLiveChatMessage = rootObj.optString("liveChatBusyMessage");
                    } else {
                        mLiveChatMessage = rootObj.optString("liveChatOfflineMessage");
                    }

                    // The service-hours text is appended only to a non-empty message. For example,
                    // the busy message "All agents busy" with hours "9am-6pm" becomes "All agents
                    // busy 9am-6pm", while an empty message stays empty.
                    if (!TextUtils.isEmpty(mLiveChatMessage)) {
                        mLiveChatMessage = mLiveChatMessage + " " + rootObj.optString("liveChatServiceHoursMessage");
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onSuccess(mStartTime, mEndTime, mShowHotline, mAvailable, mLiveChatAvailable, mLiveChatMessage);
                    }
                });
            } catch (Exception e) {
                // The raw response is checked for a maintenance error first, so a maintenance
                // reply that fails JSON parsing is reported as HybrisMaintenanceException instead
                // of as the parsing exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(String startTime, String endTime, boolean showHotline, boolean available, boolean liveChatAvailable, String liveChatMessage);

        void onFailure(Exception e);
    }
}
