/*
 * Posts a telesales to-customer message request and stores the raw response in the caller's
 * bundle. fetch captures the language and customer group in a Caller. The Caller runs at once if
 * the OCC token is ready, and is queued with TokenUtils otherwise. run takes the endpoint path
 * from the Solnobex e-commerce config and fails with no network call when the path is missing.
 * Otherwise it sends a ToCustomerMsgRequestDto as form data with the app token. Errors pass
 * through OCCExceptionHandler before failureCallback is called.
 */
package com.talterio.android.hktvlib.bg.caller.telesales;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgRequestDto;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

public class GetToCustomerMsgCaller extends HKTVCaller {

    public GetToCustomerMsgCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Neither argument is checked here; both go into the request body as given, null included.
     */
    public void fetch(final String lang, final ArrayList<String> customerGroup) {
        Caller caller = new Caller(lang, customerGroup);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private final String mLang;
        /**
         * The list reference is kept as passed, so changes made to it before run executes are what
         * gets sent.
         */
        private final ArrayList<String> mCustomerGroup;

        public Caller(final String lang, final ArrayList<String> customerGroup) {
            mLang = lang;
            mCustomerGroup = customerGroup;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // A null config, a null path and an empty path all become "", so the one check below
            // covers each case.
            final String getToCustomerMessage = (HKTVLibHostConfig.SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.SOLNOBEX_ECOM.getGetToCustomerMessage()))
                    ? HKTVLibHostConfig.SOLNOBEX_ECOM.getGetToCustomerMessage() : "";

            if (StringUtils.isNullOrEmpty(getToCustomerMessage)) {
                failureCallback(null);
                return;
            }
            // No query string is appended here; the language travels in the DTO body instead.
            String url = HKTVLibHostConfig.getSolnobexEcomFullUrl(getToCustomerMessage);
            LogUtils.d(TAG, url);

            // The DTO carries the values captured when fetch was called, not values read at run
            // time.
            ToCustomerMsgRequestDto requestDto = new ToCustomerMsgRequestDto();
            requestDto.setLang(mLang);
            requestDto.setCustomerGroup(mCustomerGroup);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback fires only when OCCExceptionHandler returns false for this
                    // response.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The raw body is stored under the label get-telesales before successCallback,
                    // so it is present when listeners run.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-telesales");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.postTelesalesFormData(url, requestDto);
        }
    }
}
