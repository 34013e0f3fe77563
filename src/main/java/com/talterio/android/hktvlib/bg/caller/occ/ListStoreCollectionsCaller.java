/*
 * Fetches the store collections for the fixed street "main" from the OCC backend and stores the
 * raw response in the result Bundle. fetch either runs the inner Caller at once, when the OCC
 * token is ready, or hands it to TokenUtils. run builds its URL with getNewOccAPI and sends a GET
 * with the OCC app token. This caller does not call ParamUtils, so no user-id parameters are sent.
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

public class ListStoreCollectionsCaller extends HKTVCaller {

    public ListStoreCollectionsCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Takes no arguments, because every parameter in the request is either fixed or read from
     * LanguageCodeUtils when run executes.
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

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run executes, so cancelling before then does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String API = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LIST_STORES_COLLECTION);
            // Only two pairs are sent, in this order: street_id=main, then the current OCC
            // language code.
            String url = String.format("%s?%s", API, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("street_id", "main"));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // OCCExceptionHandler gets the first chance at the exception, using this
                    // Caller as the cancellable request; failureCallback runs only when the
                    // handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Stored under "list-store-collections", the key readers of the Bundle look
                    // up.
                    addResponseToBundle(response.getString(), "list-store-collections");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
