/*
 * Converts the last "payment-list-promotion" response into a PaymentListPromotionDto with Gson on
 * a worker thread and posts either onSuccess or onFailure to a Handler on the thread that created
 * the parser. parseAll only delegates to parseLast.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.PaymentListPromotionDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class PaymentListPromotionParser extends HKTVParser {

    private final static String TAG = "PaymentListPromotionParser";

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // A lookup error is logged and no worker thread is started.
            String response = getLastResponse(bundle, "payment-list-promotion");

            new Thread(new Parser(response)).start();
            return true;
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.toString());
            return true;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(PaymentListPromotionDto paymentListPromotionDto);
        void onFailure(Exception ex);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private PaymentListPromotionDto mData;
        private Exception mException;

        private Parser(final String response) {
            mResponse = response;
        }

        @Override
        public void run() {

            // A null or empty response skips parsing; the failure callback is still posted, with
            // mException left null.
            if (TextUtils.isEmpty(mResponse) == false) {
                try {
                    mData = GsonUtils.get().fromJson(mResponse, PaymentListPromotionDto.class);

                    // A null result from Gson is turned into an exception so that it follows the
                    // failure path.
                    if (mData == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mData);
                            }
                        }
                    });
                    // Returning here prevents the failure post below from also running after a
                    // success.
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
