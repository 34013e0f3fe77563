/*
 * Parses the last "get-report-reasons" response in a Bundle into a GetReportReasonsResponse on a
 * background thread and delivers it through Callback. parseLast simply calls parseAll, which
 * fetches the string and starts a Parser. The Parser runs Gson and posts onSuccess or onFailure
 * through mInternalHandler to the Looper thread that constructed this parser. Unlike its sibling
 * parsers, parseAll reports a missing response key by returning false.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.dto.community.GetReportReasonsResponse;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReportReasonsParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler;

    public GetReportReasonsParser() {
        super();

        // Created in the constructor from the current thread's Looper, so callbacks land on that
        // thread.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle data) {
        try {
            String response = getLastResponse(data, "get-report-reasons");
            (new Thread(new Parser(response))).start();
            // True means only that the parse thread was started; the outcome arrives later through
            // Callback.
            return true;
        } catch (BundleKeyNotFoundException e) {

            // Only BundleKeyNotFoundException is caught here; any other exception from the lookup
            // or thread start propagates to the caller.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public interface Callback {
        public void onSuccess(GetReportReasonsResponse responseDto);
        public void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private final String mResponse;
        private GetReportReasonsResponse mResponseDto;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // A null or empty string goes directly to onFailure with mException left null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mResponseDto = GsonUtils.get().fromJson(mResponse, GetReportReasonsResponse.class);

                    // A null Gson result, as for a JSON null literal, is converted into an
                    // exception so it is reported as a failure.
                    if (mResponseDto == null) {
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // mCallback is read on the handler thread when the message runs,
                                // so the latest callback set by then receives the result.
                                if (mCallback != null) {

                                    mCallback.onSuccess(mResponseDto);
                                }
                            }
                        });
                        // Skips the failure post that follows, which is reached only on empty
                        // input or an exception.
                        return;
                    }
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
