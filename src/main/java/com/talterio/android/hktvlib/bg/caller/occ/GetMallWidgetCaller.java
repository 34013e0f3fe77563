/*
 * Fetches the search panel widget data from the OCC widget API and stores the raw response text in
 * the caller's bundle under "search-panel-widget". fetch creates a fresh Caller and runs it at
 * once when TokenUtils reports the OCC token ready; otherwise it hands the Caller to TokenUtils as
 * a waiting task. Caller.run builds the URL with the language code, applies the optional timeout,
 * attaches the app token and sends a GET. Its listener reports the outcome through the HKTVCaller
 * callbacks.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMallWidgetCaller extends HKTVCaller {
    /**
     * Divided by 1000 before it reaches the request; the default 0, or any negative value, leaves
     * the request's timeout unset.
     */
    private int mTimeout;

    public GetMallWidgetCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // A new Caller per fetch, so each request and its cancel handle belong to that one call.
        Caller fetchTaskCaller = new Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            fetchTaskCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(fetchTaskCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Stays null until run executes, so cancelling a task that is still waiting for the token
         * does nothing.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            String params = String.format("%s?%s", HKTVLibHostConfig.EXPRESS_SEARCH_PANEL_WIDGET_API, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));
            LogUtils.d(TAG, params);

            if (StringUtils.isNullOrEmpty(params)) return;

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the OCC exception handler returns false; a
                    // true result ends error handling here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // A null entity triggers neither callback.
                    if (entity != null) {
                        // The response is put in the bundle before successCallback so listeners
                        // can read it there.
                        addResponseToBundle(entity.getString(), "search-panel-widget");
                        successCallback();
                    }
                }
            }, false);

            if (mTimeout > 0) {
                // Integer division: 2500 gives 2 for both arguments, and anything under 1000 gives
                // 0.
                mRequest.setTimeout(mTimeout/1000,mTimeout/1000);
            }

            if (mRequest != null) {
                mRequest.addOCCAPIAppToken();
                mRequest.get(params);
            }
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    /**
     * mTimeout is read when run executes, so when the token is already ready this must be called
     * before fetch.
     */
    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }
}
