/*
 * Requests the report SKU menu, with optional extra query parameters from an ordered map, and
 * stores the raw reply in the bundle under "get_report_sku_menu". fetch wraps the map in a Caller.
 * The Caller runs immediately when TokenUtils says the OCC token is ready, and otherwise goes onto
 * TokenUtils' waiting list. Caller.run uses getNewOccAPI rather than getOccAPI and appends every
 * parameter as a query string. It then adds the OCC app token and sends a GET. A failure goes to
 * OCCExceptionHandler before it can reach failureCallback.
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
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReportSkuMenuCaller extends HKTVCaller {

    public GetReportSkuMenuCaller(Bundle b) {
        super(b);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * A null map sends the request with lang and the user id only.
     */
    public void fetch(LinkedHashMap<String, String> hashmap) {
        Caller c = new Caller(hashmap);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Stores the caller's map reference itself, so changes made to that map before run
         * executes are what get sent.
         */
        private LinkedHashMap<String, String> mHashMap;

        private Caller(LinkedHashMap<String, String> hashmap){
            mHashMap = hashmap;
        }

        @Override
        public void cancel() {
            if(mRequest != null){
                mRequest.cancel();
            }
            // Nulling the field makes repeated cancels, or one made before run, do nothing.
            mRequest = null;
        }

        @Override
        public void run() {

            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_SKU_MENU);
            List<NameValuePair> params =  new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(params);

            // lang and the user id are always sent; the map's parameters follow them when a map is
            // given.
            if(mHashMap != null) {
                // LinkedHashMap iterates in insertion order. A map {page=1, size=20} therefore
                // yields lang, the user id pair(s), page, then size. A map key equal to "lang" is
                // added as a second pair, not as a replacement.
                params.addAll(new ArrayList<NameValuePair>() {{
                    for(String key : mHashMap.keySet()) {
                        add(new BasicNameValuePair(key, mHashMap.get(key)));
                    }
                }});
            }
            // The url variable is reused here: the bare api becomes the api, then "?", then the
            // encoded parameters.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity o) {
                    // Only an exception the handler declines, by returning false, reaches
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(o, Caller.this, true)) {
                        failureCallback(o.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity o) {
                    addResponseToBundle(o.getString(), "get_report_sku_menu");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
