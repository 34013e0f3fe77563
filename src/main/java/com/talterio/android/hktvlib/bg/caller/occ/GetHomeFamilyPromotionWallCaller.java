/*
 * Fetches one page of the home family promotion wall from the OCC API and puts the raw response
 * text into this caller's result bundle. fetch builds a Caller, then runs it at once when
 * TokenUtils reports the OCC token ready, or passes it to addOCCTokenWaitingTask if not.
 * Caller.run builds the query, attaches the app token and issues a GET. On success its listener
 * stores the body under "get-homenfamily-promotion-wall" and signals success. On error it lets
 * OCCExceptionHandler try first and calls failureCallback only when that handler declines.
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

public class GetHomeFamilyPromotionWallCaller extends HKTVCaller {

    public GetHomeFamilyPromotionWallCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * offset is sent as currentPage and limit as pageSize, so fetch(2, 20) asks for currentPage=2
     * and pageSize=20. Neither value is range-checked here, so negative or zero values go to the
     * server unchanged.
     */
    public void fetch(int offset, int limit) {
        Caller caller = new Caller(offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Turns the paging values into strings at construction, so a task that waits for the token
     * still sends exactly the numbers passed to fetch.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private String mOffset;
        private String mLimit;
        /**
         * Stays null until run() builds the request, so cancelling a task that is still waiting
         * for the token has nothing to stop.
         */
        private OCCHttpRequest mRequest;

        public Caller(int offset, int limit) {
            mOffset = String.valueOf(offset);
            mLimit = String.valueOf(limit);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("currentPage", mOffset));
                    add(new BasicNameValuePair("pageSize", mLimit));
                }
            };

            /* User Id */
            ParamUtils.addUserIdParam(params);

            // The query string is built from the whole list, including whatever the user id helper
            // appended after lang, currentPage and pageSize.
            String apiUrl = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY_PROMOTION_WALL),
                    OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, apiUrl);

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body is stored before successCallback, so code that reacts to success
                    // can already read it from the bundle.
                    addResponseToBundle(response.getString(), "get-homenfamily-promotion-wall");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Passes this Caller as the cancellable task. failureCallback receives the
                    // response's exception only when the handler returns false.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            // The app token is attached before get, which is the call that actually sends the
            // request.
            mRequest.get(apiUrl);
        }
    }
}
