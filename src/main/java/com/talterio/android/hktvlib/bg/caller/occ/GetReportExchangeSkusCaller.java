/*
 * Fetches the SKUs reported for one exchange from the OCC API and keeps the raw reply in the
 * caller's bundle. fetch gives the exchange number to an inner Caller, which runs immediately when
 * TokenUtils reports the OCC token ready and is otherwise registered there as a waiting task. run
 * sends a GET with lang, exchangeNumber and the user id as its query. It saves a success reply
 * under "get_report_exchange_skus" and then calls successCallback. An error goes to
 * OCCExceptionHandler, and failureCallback fires only when that returns false.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReportExchangeSkusCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetReportExchangeSkusCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(String exchangeNumber) {
        Caller caller = new Caller(exchangeNumber);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Each fetch makes a new Caller, so two fetches send two separate requests, each tracked in
     * its own mRequest.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mExchangeNumber;

        private OCCHttpRequest mRequest;

        public Caller(String exchangeNumber) {
            mExchangeNumber = exchangeNumber;
        }

        @Override
        public void cancel() {
            // Before run there is no request, so cancel has no effect.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The initializer of this anonymous subclass fills the list as it is built, with lang
            // before exchangeNumber.
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("exchangeNumber", mExchangeNumber));
                }
            };
            ParamUtils.addUserIdParam(pairList);
            String urlFormat = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_EXCHANGE_SKUS);
            String params = OCCUtils.convertToQueryString(pairList);
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The reply text is stored before successCallback is called.
                    addResponseToBundle(entity.getString(), "get_report_exchange_skus");
                    successCallback();
                }
            }, false);
            // Adds the token before get(url) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
