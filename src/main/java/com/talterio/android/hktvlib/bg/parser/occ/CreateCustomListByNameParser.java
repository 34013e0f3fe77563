/*
 * Deserialises the "create-custom-list-by-name" response into a CreateCustomListResponseObject on
 * a background thread. The outcome goes to a Callback through a Handler made in the constructor,
 * so callbacks run on the constructing thread. parseAll delegates to parseLast, which starts a new
 * thread with its own Parser for each call.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CreateCustomListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class CreateCustomListByNameParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public CreateCustomListByNameParser() {
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // If getLastResponse throws, the exception is swallowed. No thread or callback follows,
        // and true is still returned.
        try {
            String response = getLastResponse(bundle, "create-custom-list-by-name");
            new Thread(new Parser(response)).start();
        } catch (Exception e) {
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(CreateCustomListResponseObject createCustomListResponseObject);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private CreateCustomListResponseObject addItemMyListResponseObject;
        private Exception mException;


        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private CreateCustomListResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, CreateCustomListResponseObject.class);
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and leaves mException null, so onFailure is
            // then called with null.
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
                    // Returning here keeps the failure post below from also being queued after a
                    // successful parse.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            // Reached after a Gson exception, with mException set, or after an empty response,
            // with mException null.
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
