/*
 * Fetches Plus future deals from the landing path configured in HKTVLibHostConfig.SOLNOBEX_ECOM,
 * sending the zone and language the caller supplies. fetch runs a Caller at once when the OCC
 * token is ready, and otherwise queues it with TokenUtils. run first looks up the landing path and
 * fails without sending a request when none is set. Otherwise it sends a GET with the app token
 * and reports through the HKTVCaller callbacks.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches Plus future deals from the configured Solnobex landing URL into the bundle under
 * "api_get_landing_plus".
 */
public class GetPlusFutureDealsCaller extends HKTVCaller {

    /**
     * Used as the log tag for the request URL.
     */
    public static final String TAG = "GetPlusFutureDealsCaller";

    public GetPlusFutureDealsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Unlike the other callers here, zone and lang come from the caller and are fixed when fetch
     * is called, so a queued request does not pick up a later language change.
     */
    public void fetch(String zone, String lang) {
        Caller caller = new Caller(zone, lang);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private final String mZone, mLang;

        public Caller(String zone, String lang) {
            mZone = zone;
            mLang = lang;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {

            // A null config object or an empty landing path leaves landingPlus as "", which sends
            // the call to failure below.
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            String landingPlus = "";
            if(ecom != null && !StringUtils.isNullOrEmpty(ecom.getLandingPlus())){
                landingPlus = HKTVLibHostConfig.SOLNOBEX_ECOM.getLandingPlus();
            }
            if(StringUtils.isNullOrEmpty(landingPlus)){
                // Failure is reported with a null exception, so failure handlers must cope with
                // null here. mRequest also stays null, so cancel does nothing.
                failureCallback(null);
                return;
            }
            
            // lang goes first, then zone, both exactly as they were given to fetch.
            String params = OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", mLang));
                add(new BasicNameValuePair("zone", mZone));
            }});

            // The landing path is expanded through getSolnobexEcomFullUrl instead of an OCC
            // endpoint helper.
            String url = String.format("%s?%s", HKTVLibHostConfig.getSolnobexEcomFullUrl(landingPlus), params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity httpEntity) {
                    // A true result means the OCC handler has taken the error. Otherwise failure
                    // gets the entity's exception and no body is stored.
                    if (!OCCExceptionHandler.handleOCCHttpException(httpEntity, Caller.this, true)) {
                        failureCallback(httpEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity httpEntity) {
                    addResponseToBundle(httpEntity.getString(), "api_get_landing_plus");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
