/*
 * Reads the stored "get-pi-landing-banner" response from a Bundle, turns it into a
 * PiLandingBannerResp with Gson on a new background thread, and reports the outcome through
 * Callback. The worker thread never calls the callback directly: both outcomes are posted to
 * mInternalHandler, so Callback methods run on the thread that built the parser. A non-empty
 * response that parses to a non-null object gives onSuccess, and anything else gives onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.pi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;

public class PiGetLandingBannerParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler;

    public interface Callback {
        void onSuccess(PiLandingBannerResp landingBannerResps);
        void onFailure(Exception e);
    }

    public PiGetLandingBannerParser() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the parser
        // must be created on a thread that has one.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            final String response = this.getLastResponse(bundle, "get-pi-landing-banner");
            // Parsing runs off the calling thread; if getLastResponse throws, the thread is never
            // started and neither callback is called.
            new Thread(new Parser(response)).start();
        } catch (Exception e) {
            // do nothing
        }
        // Returns true even when reading the response failed, so the result says nothing about
        // success.
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private PiLandingBannerResp mPiLandingBannerResp;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        private PiLandingBannerResp parseJson(String response) {
            return com.talterio.android.hktvlib.bg.utils.commons.GsonUtils.get().fromJson(response, PiLandingBannerResp.class);
        }

        @Override
        public void run() {
            // An empty or null response skips parsing and reports onFailure with mException still
            // null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mPiLandingBannerResp = parseJson(mResponse);
                    if (mPiLandingBannerResp != null) {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.onSuccess(mPiLandingBannerResp);
                                }
                            }
                        });
                        return;
                    } else {
                        // A null parse result is turned into an exception so it shares the failure
                        // path below.
                        throw new IllegalArgumentException();
                    }
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mCallback is read when the posted task runs, so a callback set or cleared
                    // after parseLast is the one used.
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
