/*
 * Converts the stored "move-to-save-area" response into a MoveToSaveAreaResponseObject with Gson
 * on a background thread and reports it to the registered Callback. parseAll delegates to
 * parseLast, which starts a Parser thread and always returns true, because lookup failures are
 * posted to onFailure instead. Parser posts onSuccess or onFailure through the Handler on the
 * Looper of the constructing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.MoveToSaveAreaResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class MoveToSaveAreaParser extends HKTVParser {

    public interface Callback {
        void onSuccess(MoveToSaveAreaResponseObject addItemMyListResponseObject);

        void onFailure(Exception e);
    }

    /**
     * Created without a Looper argument, so it uses the constructing thread's Looper for every
     * callback, including lookup failures.
     */
    private Handler  mInternalHandler = new Handler();
    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        try {
            // Any failure here, including a missing key, is reported through onFailure; parseLast
            // still returns true.
            String response = getLastResponse(data, "move-to-save-area");
            Thread thread = new Thread(new Parser(response));
            thread.start();
        } catch (final Exception e){
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(e);
                    }
                }
            });
        }

        return true;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {
        private final String                        mResponse;
        private MoveToSaveAreaResponseObject addItemMyListResponseObject;
        private Exception                           mException;


        private Parser(String response) {
            mResponse = response;
        }

        private MoveToSaveAreaResponseObject parseJson(String json) {
            // Gson maps the whole response onto the object; malformed JSON makes fromJson throw,
            // and run catches that.
            MoveToSaveAreaResponseObject object = GsonUtils.get().fromJson(json, MoveToSaveAreaResponseObject.class);
            return object;
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and falls through to onFailure with
            // mException still null, so callers must accept a null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    addItemMyListResponseObject = parseJson(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(addItemMyListResponseObject);
                            }
                        }
                    });
                    // Returning here keeps the failure post below from also running after a
                    // successful parse.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
