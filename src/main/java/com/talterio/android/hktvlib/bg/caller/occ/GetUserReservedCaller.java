/*
 * Requests one page of the current user's existing bookings and stores the raw response text in
 * the bundle under "booking-get-user-reserved". fetch wraps the page values in a Caller that runs
 * now when the OCC token is ready and otherwise waits in TokenUtils. run sends page, size,
 * language and user id to a fixed booking URL with the app token. OCCExceptionHandler sees
 * failures first, and failureCallback fires only if it declines them.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserReservedCaller extends HKTVCaller {
    public GetUserReservedCaller(Bundle configBundle) {
        super(configBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * No check is made on either value; for example fetch(2, 20) yields currentPage=2 and
     * pageSize=20.
     */
    public void fetch(int currentPage, int pageSize) {
        Caller caller = new Caller(currentPage, pageSize);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        /**
         * Holds the page number as text despite the name.
         */
        private String mOffset;
        private String mLimit;

        public Caller(int currentPage, int pageSize) {
            mOffset = Integer.toString(currentPage);
            mLimit = Integer.toString(pageSize);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The language code is read here at run time, so a Caller that waited for the token
            // uses the language current when it is sent.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("currentPage",   mOffset));
                add(new BasicNameValuePair("pageSize",      mLimit));
                add(new BasicNameValuePair("lang",          LanguageCodeUtils.getOCCLangCode()));
            }};
            // Appends the user id to the list in place, so it must run before the list is encoded
            // into the query.
            ParamUtils.addUserIdParam(params);
            // Built from the booking constant directly; only the query part varies between calls.
            String apiUrl = String.format("%s?%s", HKTVLibHostConfig.BOOKING_GET_USER_RESERVED, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, apiUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "booking-get-user-reserved");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Handled errors stop here; the rest go to failureCallback with the response's
                    // exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            // The token goes on before get() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(apiUrl);
        }
    }
}
