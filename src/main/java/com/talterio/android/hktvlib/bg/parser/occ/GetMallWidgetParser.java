/*
 * Takes the last "search-panel-widget" response, pulls out its "data" member and maps that with
 * Gson into MallWidgetData on a background thread. parseLast repeats parseAll. The result, or a
 * failure, is posted to a Handler tied to the thread that built the parser, where the current
 * callback receives it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.MallWidgetData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import org.json.JSONObject;

/**
 * This parser parses the mall widget data of the search panel widget json
 */

public class GetMallWidgetParser extends HKTVParser {
    private Object mLock = new Object();
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Any exception while reading the response or starting the thread makes this return
            // false, and no callback follows.
            String response = getLastResponse(bundle, "search-panel-widget");

            Thread t = new Thread(new Parser(response));
            t.start();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(MallWidgetData data);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private MallWidgetData mMallWidgetData;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private MallWidgetData parseJson(String response) {
            MallWidgetData data = GsonUtils.get().fromJson(response, MallWidgetData.class);
            return data;
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and falls through to onFailure with a null
            // exception, since mException is never set on that path.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    JSONObject obj = new JSONObject(mResponse);

                    // The "data" value is read as a string and parsed a second time by Gson. A
                    // missing key throws JSONException and takes the failure path.
                    mMallWidgetData = parseJson(obj.getString("data"));

                    // A null result, as Gson gives for empty text, is turned into an exception so
                    // it reaches onFailure instead of onSuccess.
                    if(mMallWidgetData == null || mInternalHandler == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) mCallback.onSuccess(mMallWidgetData);
                        }
                    });
                    // Returning here keeps the failure post below from also running after a
                    // success.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            if (mInternalHandler != null) {
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
