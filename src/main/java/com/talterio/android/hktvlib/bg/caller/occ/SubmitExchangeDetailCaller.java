/*
 * Submits exchange contact details for an exchange number: a contact name, a phone number and a
 * delivery time slot. fetch builds a Caller and runs it when the OCC token is ready, or otherwise
 * queues it in TokenUtils. Caller.run serializes an ExchangeContent to JSON with GsonUtils, puts
 * that JSON string in a form field named data alongside the language and user id, and posts the
 * form URL-encoded to the OCC exchange-details URL. On success the response text goes into the
 * bundle under "submit_exchange_details".
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitExchangeDetailCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public SubmitExchangeDetailCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The arguments are stored as given; nothing here checks them before the request is sent.
     */
    public void fetch(String exchangeNumber, String contactName, String contactPhone, String timeSlot) {
        Caller call = new Caller(exchangeNumber, contactName, contactPhone, timeSlot);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            call.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(call);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mExchangeNumber;
        private final String mExchangeContactName;
        private final String mExchangeContactPhone;
        private final String mExchangeTimeSlot;

        private OCCHttpRequest mRequest;

        public Caller(String exchangeNumber, String contactName, String contactPhone, String timeSlot) {
            this.mExchangeNumber = exchangeNumber;
            this.mExchangeContactName = contactName;
            this.mExchangeContactPhone = contactPhone;
            this.mExchangeTimeSlot = timeSlot;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String urlStr = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_POST_EXCHANGE_DETAILS);
            ExchangeContent content = new ExchangeContent(mExchangeNumber, mExchangeContactName, mExchangeContactPhone, mExchangeTimeSlot);
            // For example, ("E1", "Ann", "9123", "AM") becomes a JSON object with exchangeNumber
            // "E1", contactName "Ann", contactTel "9123" and deliveryTimeSlot "AM". That whole
            // string is then sent as the value of the data field.
            String postBody = GsonUtils.get().toJson(content);
            // Unlike the other callers here, these parameters go in the request body rather than
            // the URL, so urlStr carries no query string.
            ArrayList<NameValuePair> data = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("data", postBody));
                }
            };
            // The user id is appended after lang and data, so it becomes the last form field.
            ParamUtils.addUserIdParam(data);

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity e) {
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "submit_exchange_details");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            // The content type must match the name-value body. The JSON travels as one encoded
            // form value, not as a raw JSON body.
            mRequest.post(urlStr, data, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }

    /**
     * Static, because it needs no reference to the outer caller. The JSON key names come from
     * SerializedName, not from the Java field names.
     */
    private static class ExchangeContent {
        @Expose
        @SerializedName("exchangeNumber")
        String mExchangeNumber;
        @Expose
        @SerializedName("contactName")
        String mContactName;
        @Expose
        @SerializedName("contactTel")
        String mContactTel;
        @Expose
        @SerializedName("deliveryTimeSlot")
        String mDeliveryTimeSlot;

        public ExchangeContent(String ex, String name, String phone, String timeSlot) {
            this.mExchangeNumber = ex;
            this.mContactName = name;
            this.mContactTel = phone;
            this.mDeliveryTimeSlot = timeSlot;
        }
    }
}
