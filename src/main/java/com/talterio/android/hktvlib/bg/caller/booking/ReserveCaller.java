/*
 * Submits a reservation as a form POST carrying product, coupon, date, time, contact details and
 * party size, and stores the server's reply text under "booking-post-booking". Token gating works
 * as in the availability caller: run at once when the OCC token is ready, otherwise queue the
 * Caller. An HTTP 400 reply is treated as a result rather than an error: its body is stored under
 * the same key and successCallback fires, so consumers must read the stored text to tell a
 * rejected booking from an accepted one. Other errors go to OCCExceptionHandler first and reach
 * failureCallback only when unhandled.
 */
package com.talterio.android.hktvlib.bg.caller.booking;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReserveCaller extends HKTVCaller {

    public ReserveCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * All seven values are captured when fetch is called, so a queued Caller still sends these
     * values when it finally runs.
     */
    public void fetch(String productId, String couponId, String date, String time, String contactName, String contactPhone, int numberOfPeople) {
        final Caller caller = new Caller(productId, couponId, date, time, contactName, contactPhone, numberOfPeople);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private String mProductId;
        private String mCouponId;
        private String mDate;
        private String mTime;
        private String mContactName;
        private String mContactPhone;
        /**
         * Kept as text because every form field is a string name-value pair; the constructor turns
         * 4 into "4".
         */
        private String mNumberOfPeople;

        private OCCHttpRequest mRequest;

        public Caller(String productId, String couponId, String date, String time, String contactName, String contactPhone, int numberOfPeople) {

            mProductId = productId;
            mCouponId = couponId;
            mDate = date;
            mTime = time;
            mContactName = contactName;
            mContactPhone = contactPhone;
            mNumberOfPeople = String.valueOf(numberOfPeople);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // No query string is built here; every field travels in the POST body instead.
            String url = HKTVLibHostConfig.BOOKING_POST_RESERVE;

            // Fields are added in this order and sent as given, without any check for empty
            // values.
            List<NameValuePair> param = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("productId", mProductId));
                add(new BasicNameValuePair("couponId", mCouponId));
                add(new BasicNameValuePair("date", mDate));
                add(new BasicNameValuePair("time", mTime));
                add(new BasicNameValuePair("contactName", mContactName));
                add(new BasicNameValuePair("contactPhone", mContactPhone));
                add(new BasicNameValuePair("numberOfPeople", mNumberOfPeople));
            }};

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    boolean handled;
                    // A 400 takes the success path with its body stored, so OCCExceptionHandler
                    // never sees it and failureCallback is not called.
                    if(response.getHttpStatusCode() == 400) {
                        addResponseToBundle(response.getString(), "booking-post-booking");
                        successCallback();
                    } else {
                        // Only statuses other than 400 reach the shared handler, and only
                        // unhandled ones become failures.
                        handled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                        if (!handled) {
                            failureCallback(response.getException());
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "booking-post-booking");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            // The param list is sent as the form body after the token has been attached.
            mRequest.post(url, param);
        }
    }
}
