/*
 * Requests the explore-hub voucher campaign from the OCC API with the language and user
 * parameters. On success it stores the raw body in the caller's bundle under "exploreHub" before
 * signalling. fetch runs the request straight away when TokenUtils reports the OCC token ready,
 * and otherwise hands it to TokenUtils to run later. Failures go to failureCallback unless
 * OCCExceptionHandler handles them.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException;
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

public class GetExploreHubVoucherCampaignCaller extends HKTVCaller {
    public GetExploreHubVoucherCampaignCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // When the token is ready, the request is built and sent synchronously on the thread
            // that called fetch.
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * The Caller is passed to OCCExceptionHandler as its cancellable. cancel has no effect until
     * run has created mRequest.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        public Caller() {

        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An unset endpoint fails at once with EndpointMissingException, without any network
            // request.
            if (TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_VOUCHER_CAMPAIGN_2023)) {
                failureCallback(new EndpointMissingException());
                return;
            }

            // lang is added first. addUserIdParam then appends to the same list before the query
            // string is built from it.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            ParamUtils.addUserIdParam(params);

            // Produces "<OCC API url>?<encoded params>".
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_VOUCHER_CAMPAIGN_2023), OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {

                        @Override
                        public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                            addResponseToBundle(responseNetworkEntity.getString(),
                                    "exploreHub");
                            successCallback();
                        }

                        @Override
                        public void onException(ResponseNetworkEntity responseNetworkEntity) {
                            // When the handler reports that it dealt with the exception,
                            // failureCallback is not called here.
                            if (!OCCExceptionHandler.handleOCCHttpException(
                                    responseNetworkEntity, Caller.this, true)) {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        }
                    }, false);

            // The app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
