/*
 * Takes the last "delete-custom-list" response from a Bundle and deserializes it on a new thread
 * into an AddItemMyListResponseObject. It then posts onSuccess or onFailure through a Handler tied
 * to the thread that created the parser. parseAll simply delegates to parseLast, and both return
 * true whether or not parsing was started.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class DeleteCustomListParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // If reading the response throws, the exception is dropped, so no thread starts and no
        // callback is ever delivered.
        try {
            String response = getLastResponse(bundle, "delete-custom-list");
            Parser parser = new Parser(response);
            new Thread(parser).start();

        } catch (Exception e) {

        }

        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{

        void onFailure(Exception e);

        void onSuccess(AddItemMyListResponseObject result);
    }

    private class Parser implements Runnable {
        private Exception mException;

        private AddItemMyListResponseObject mCustomList;

        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // An empty or null response skips parsing and leaves mException null, so the failure
            // post below passes null to onFailure.
            if (!TextUtils.isEmpty(mResponse)) {
                try {

                    mCustomList = parseJson(mResponse);
                    // A null parse result is turned into an exception so it follows the same
                    // failure path as malformed JSON.
                    if (mCustomList == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onSuccess(mCustomList);
                        }
                    });

                    // Returning here stops the failure post below from also running after a
                    // success was posted.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null)
                        mCallback.onFailure(mException);
                }
            });
        }

        private AddItemMyListResponseObject parseJson(String json) {
            return GsonUtils.get().fromJson(json, AddItemMyListResponseObject.class);
        }
    }
}
