/*
 * Fetches data for a list of product codes from the OCC service and stores the raw reply in the
 * bundle. fetch keeps a Caller in mCaller and runs it once the OCC token is ready, either at once
 * or after waiting in TokenUtils. cancel forwards to that Caller. run adds the language and
 * product-code query parameters with Uri.Builder and sends a GET whose reply drives the success or
 * failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

public class GetLiveShowProductsCaller extends HKTVCaller {

    /**
     * Only the latest Caller is kept, so cancel affects just the request from the most recent
     * fetch.
     */
    private Caller mCaller;

    public GetLiveShowProductsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    /**
     * The list is held by reference and read only when run executes, so changes made to it before
     * a queued Caller runs are what gets sent.
     */
    public void fetch(List<String> productCodes) {
        mCaller = new Caller(productCodes);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        private List<String> mProductCodes;

        public Caller(List<String> productCodes) {
            mProductCodes = productCodes;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The base URL comes from getOccAPI with a null argument; Uri.Builder percent-encodes
            // the keys and values appended below.
            Uri.Builder uriBuilder = Uri.parse(HKTVLibHostConfig.getOccAPI(null)).buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode());

            // A null list omits product_codes[] entirely, while an empty list still sends it with
            // an empty value, because TextUtils.join of no items gives "". For ["A1","B2"] the
            // single value is "A1,B2".
            if (mProductCodes != null) {
                uriBuilder.appendQueryParameter("product_codes[]", TextUtils.join(",", mProductCodes));
            }

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "get-live-show-products");
                    successCallback();
                }
            }, false);

            // Token first, then get, so the request carries the app token when it is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
