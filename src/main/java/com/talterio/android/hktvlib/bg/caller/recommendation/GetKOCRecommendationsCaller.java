/*
 * Requests a zone's KOC landing component with a membership level worked out from login state and
 * the OCC token package, and stores the reply in the caller's bundle. fetch runs a Caller at once
 * when the OCC token is ready, or queues it with TokenUtils. Caller.run checks that the endpoint
 * constant is set and builds a GET URL with zone, lang and membershipLevel parameters. It attaches
 * the jwt as the OCC app token and reports through successCallback, or through failureCallback
 * when OCCExceptionHandler returns false.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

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
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p><b>Class Description: </b>
 *
 * Fetches the landing KOC component for a zone and membership level from OCC.
 */

public class GetKOCRecommendationsCaller extends HKTVCaller{
    private final static String TAG = GetKOCRecommendationsCaller.class.getSimpleName();

    static String getLogTag() {
        return GetKOCRecommendationsCaller.TAG;
    }

    public GetKOCRecommendationsCaller(Bundle operation) {
        super(operation);
    }

    /**
     * Reports true to HKTVCaller's addReplace hook.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }


    /**
     * zoneId and jwt are captured in the Caller, so a queued Caller still uses the values given at
     * fetch time.
     */
    public void fetch(String zoneId, String jwt) {
        Caller caller = new Caller(zoneId, jwt);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run builds the request, so an earlier cancel is a no-op.
         */
        private OCCHttpRequest mRequest;
        private final String mZoneId;
        private final String mJwt;

        public Caller(String zoneId, String jwt) {
            mZoneId = zoneId;
            mJwt = jwt;

        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An unset or empty endpoint constant ends the run with failureCallback before any
            // request is built.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_GET_LANDING_KOC_COMPONENT)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            final String endPoint = HKTVLibHostConfig.HKTV_KOC_GET_LANDING_KOC_COMPONENT;
            // ANONYMOUS is kept whenever HKTVLib reports no login. A logged-in user gets the token
            // package's VIP level when it is non-empty, and NORMAL otherwise. For example, logged
            // in with an empty VIP level sends membershipLevel=NORMAL, while logged out sends
            // ANONYMOUS whatever the package holds.
            String membershipLV = "ANONYMOUS";
            if (HKTVLib.isLoggedIn()) {
                // The level is read when run executes, so a queued Caller sees the token package
                // as it is at that moment.
                if (!TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel().isEmpty()) {
                    membershipLV = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
                }
                else {
                    membershipLV = "NORMAL";
                }
            }
            // Copied into a final local because the anonymous ArrayList subclass below can only
            // capture effectively final locals.
            final String finalMembershipLV = membershipLV;
            // The query carries zone, lang and membershipLevel in that order, joined to the
            // endpoint with a single question mark.
            String url = String.format("%s?%s", endPoint,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("zone", mZoneId));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("membershipLevel", finalMembershipLV));
                    }}));

            LogUtils.d(getLogTag(), url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Only a false return from handleOCCHttpException leads to failureCallback; on
                    // true this listener does nothing more.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The raw reply is stored under get-landing-koc-component before success is
                    // signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-landing-koc-component");
                    successCallback();
                }

            }, false);
            // The jwt from fetch is attached as the OCC app token before the GET is sent.
            mRequest.addOCCAPIAppToken(mJwt, getLogTag());
            mRequest.get(url);

        }
    }
}
