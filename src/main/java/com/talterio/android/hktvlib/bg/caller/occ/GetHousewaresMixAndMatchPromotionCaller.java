/*
 * Fetches a housewares mix-and-match promotion from the OCC API, chosen by a promotion index, and
 * stores the raw response text under "get-housewares-mix-and-match-promotion". fetch wraps the
 * index in a Caller, then runs it at once if the OCC token is ready, or hands it to
 * addOCCTokenWaitingTask otherwise. Caller.run adds the language and index to the query, attaches
 * the app token and sends a GET. Success stores the body then calls successCallback. Errors reach
 * failureCallback only when OCCExceptionHandler does not handle them.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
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

public class GetHousewaresMixAndMatchPromotionCaller extends HKTVCaller {

    public GetHousewaresMixAndMatchPromotionCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is sent unchanged as currentPromotionIndex, so fetch(3) requests
     * currentPromotionIndex=3. Nothing here checks it against a valid range.
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller(currentPromotionIndex);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Kept as an int and converted to text only in run(), so the value given to fetch is
         * preserved while the task waits for the token.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // mRequest is null before run(), so cancelling a queued task has nothing to stop.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOUSEWARES_MIX_AND_MATCH_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // The language is read at run time, while the index is the one
                            // captured when fetch was called.
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }
                    }));

            LogUtils.d(TAG, (url));

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body is put into the bundle before successCallback, so listeners can
                    // read it as soon as success is reported.
                    addResponseToBundle(response.getString(),
                            "get-housewares-mix-and-match-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Passes this Caller as the cancellable task. failureCallback is called only
                    // when the handler returns false.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            // Sent only after the app token has been added to the request.
            mRequest.get(url);
        }
    }
}
