/*
 * Fetches the combo products offered with a product, using the new OCC API. fetch wraps the
 * product code in a Caller, which runs now or is queued in TokenUtils until the OCC token is
 * ready. run fails early if the endpoint URL is empty. Otherwise it sends productCode, the OCC
 * language code and the user id as a GET with the app token. The body is stored under
 * "get-pdp-combo-products", and errors go through OCCExceptionHandler before any failure is
 * reported.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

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

public class GetPdpComboSkuCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        // Returns true, like the other product-level callers here; HKTVCaller decides what that
        // changes.
        return true;
    }

    public GetPdpComboSkuCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(final String pId) {
        final Runnable caller = new Caller(pId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private String mProductId;
        private OCCHttpRequest mRequest;

        public Caller(String pId) {
            mProductId = pId;
        }

        @Override
        public void cancel() {
            // mRequest stays null if the URL check failed or run has not started, so cancel does
            // nothing then.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.GET_PDP_COMBO_PRODUCTS);
            // A null or empty endpoint ends the call with an IllegalAccessException and no
            // request.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            final String fullUrl = String.format("%s?%s", url,
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("productCode", mProductId));
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                    // this is the anonymous list being filled, so the user id pair
                                    // is added to the same query.
                                    ParamUtils.addUserIdParam(this);
                                }
                            }));
            LogUtils.d(TAG, fullUrl);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity pEntity) {
                    // The handler receives this Caller as the cancellable, and failure is reported
                    // only when it returns false.
                    boolean handled = OCCExceptionHandler.handleOCCHttpException(pEntity, Caller.this, true);
                    if (!handled && !handled) {
                        failureCallback(pEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity pEntity) {
                    // The response string is stored before success is signalled, so listeners can
                    // read it at once.
                    addResponseToBundle(pEntity.getString(), "get-pdp-combo-products");
                    successCallback();
                }
            }, false);
            // The app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }

    }

}
