/*
 * fetch runs a Caller at once when the OCC token is ready, and otherwise queues a wrapper Runnable
 * that calls caller.run later. run checks the zone against a fixed list and the personalization
 * path against config. It then builds a query of user key, street and language, and sends a plain
 * HttpRequest GET with an explicit timeout. Errors go straight to failureCallback, without the
 * OCCExceptionHandler step the OCC callers use.
 */
package com.talterio.android.hktvlib.bg.caller.livedata;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches personalized products for one allowed zone and stores the raw response under
 * "get-solnobex-personalization-products".
 */
public class SolnobexPersonalizationProductsCaller extends HKTVCaller {

    public SolnobexPersonalizationProductsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(final String zoneCode) {
        final Caller caller = new Caller(zoneCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued object is a wrapper that only forwards to caller.run, so the queue never
            // holds the Caller itself.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mZoneCode;
        /**
         * Stays null until run passes the zone and path checks, so cancel before that, or after a
         * rejected zone, does nothing.
         */
        private HttpRequest mHttpRequest;

        private Caller(String zoneCode) {
            this.mZoneCode = zoneCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The list is rebuilt on every run, and matching is exact and case-sensitive, so
            // "Pets" or a null zone fails.
            List zoneCodeWhiteList = java.util.Arrays.asList("supermarket", "personalcarenhealth",
                    "mothernbaby", "pets", "housewares", "sportsntravel", "toysnbooks",
                    "beautynhealth", "fashion");

            String path = HKTVLibHostConfig.getSolnobexPersonalizationAPI(HKTVLibHostConfig.SOLNOBEX_PERSONALIZATION_PRODUCTS);
            // A missing path and an unlisted zone fail the same way, with an
            // IllegalAccessException that has no message.
            if (TextUtils.isEmpty(path) || !zoneCodeWhiteList.contains(mZoneCode)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // Query order is the user key params, then street set to the zone code, then language,
            // so zone "pets" sends street=pets between the other two.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            ParamUtils.addUserPkParam(nameValuePairs);
            nameValuePairs.add(new BasicNameValuePair("street", mZoneCode));
            ParamUtils.addLangParam(nameValuePairs);

            String param = OCCUtils.convertToQueryString(nameValuePairs);
            // The configured path is used as the whole URL base; no host prefix is added in this
            // class.
            String url = String.format("%s?%s", path, param);
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-solnobex-personalization-products");
                    successCallback();
                }
            }, false);
            // Of the three callers in this package group, only this one sets an explicit timeout
            // before sending.
            mHttpRequest.setTimeout(1, 3);
            mHttpRequest.get(url);
        }
    }
}
