/*
 * Fetches the message type list from the HSS message center with a GET request. fetch creates an
 * inner Caller. It runs the Caller immediately when the OCC token is ready, or registers it with
 * TokenUtils as a waiting task otherwise. The task builds a query string from the current OCC
 * language code and a fixed unread-type flag, appends it to the endpoint URL, and adds the OCC app
 * token before sending. A successful response string lands in the page bundle under the
 * message-type key before successCallback. Errors go to OCCExceptionHandler first and reach
 * failureCallback only if it returns false.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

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

public class MessageTypeCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public MessageTypeCaller(Bundle page) {
        super(page);
    }

    /**
     * Takes no arguments because every value the request needs is read when run executes,
     * including the language code.
     */
    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run creates the request, so cancel tolerates being called first.
         */
        private OCCHttpRequest mRequest;

        public Caller() {
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_MESSAGE_TYPE);
            // The language is read at run time, so a task registered with TokenUtils uses the
            // language current when it finally runs, not the one current when fetch was called.
            ArrayList<NameValuePair> qs = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // String.valueOf(true) yields "true", so the flag is always sent as
                // inclUnreadType=true.
                add(new BasicNameValuePair("inclUnreadType", String.valueOf(true)));
            }};

            // The query is joined to the base URL with '?'; if the helper yields
            // "lang=x&inclUnreadType=true", the result is base + "?lang=x&inclUnreadType=true".
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(qs));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The raw body is stored before success is signalled, so the data is present
                    // when successCallback runs.
                    addResponseToBundle(entity.getString(), "message-center-message-message-type");
                    successCallback();
                }

                public void onException(ResponseNetworkEntity entity) {
                    // Gives the handler this Caller; failureCallback runs only when the handler
                    // returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token is attached first, then the GET is issued on the URL that already holds
            // the query string.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
