/*
 * Deserializes the stored custom-list response into a CustomList with Gson on a background thread
 * and reports it through Callback. parseAll forwards to parseLast, which starts a Parser thread
 * and returns true on every path. Parser rejects an empty response or a null Gson result as
 * IllegalArgumentException. It then posts onSuccess or onFailure to mInternalHandler, which runs
 * them on the looper of the thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetAllCustomListParser extends HKTVParser {

    private final Handler mInternalHandler = new Handler();

    private Callback mCallback;

    public interface Callback {
        void onSuccess(CustomList customList);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle extras) {
        return parseLast(extras);
    }

    @Override
    public boolean parseLast(Bundle extras) {
        // A lookup failure is reported at once through onFailure on the calling thread, not
        // through the handler, and only if a callback is already set.
        try {
            String json = getLastResponse(extras, "get-add-custom-lists");
            Thread thread = new Thread(new Parser(json));
            thread.start();
        } catch (Exception ex) {
            if (mCallback != null) {
                mCallback.onFailure(ex);
            }
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A syntax error thrown by fromJson propagates out of this method and is caught in Parser.run,
     * becoming an onFailure.
     */
    private CustomList parseJson(String json) {
        return GsonUtils.get().fromJson(json, CustomList.class);
    }

    private class Parser implements Runnable {

        private final String mResponse;
        private CustomList mCustomList;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // TextUtils.isEmpty treats null and the empty string alike, so neither reaches
                // Gson; both are reported as a failure.
                if (TextUtils.isEmpty(mResponse)) {
                    throw new IllegalArgumentException("Response is empty");
                }
                mCustomList = parseJson(mResponse);
                // fromJson can return null, e.g. for a JSON null literal, so this check keeps
                // onSuccess from ever receiving null.
                if (mCustomList == null) {
                    throw new IllegalArgumentException("Parsing result is null");
                }
                mInternalHandler.post(
                        () -> {
                            // The callback is checked when the task runs, so a setCallback(null)
                            // made before then drops the result.
                            if (mCallback == null) {
                                return;
                            }
                            mCallback.onSuccess(mCustomList);
                        }
                );
            } catch (Exception ex) {
                mInternalHandler.post(
                        () -> {
                            if (mCallback == null) {
                                return;
                            }
                            mCallback.onFailure(ex);
                        }
                );
            }
        }

    }

}
