/*
 * Fetches the full followed KOL media list from the OCC API and stores the raw response in the
 * caller's bundle. fetch runs a Caller at once when the OCC token is ready, or queues it with
 * TokenUtils otherwise. Caller.run builds the URL, attaches the OCC app token and sends a GET
 * whose listener reports the outcome through the HKTVCaller callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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

public class GetKOLMediaFollowedFullListCaller extends HKTVCaller {

    public GetKOLMediaFollowedFullListCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        final Caller caller = new Caller();
        // When the token is not ready, the Caller is wrapped in a Runnable and queued, so the
        // request starts only when TokenUtils runs that task.
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mHttpRequest;

        @Override
        public void cancel() {
            if(mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FULL_FOLLOWED_KOL_MEDIA_LIST);

            // An empty or null endpoint ends the call here with an IllegalAccessException and no
            // request, which leaves mHttpRequest null so cancel does nothing.
            if(TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // The query holds only the lang pair, so the URL is the endpoint, a "?", then the
            // query string OCCUtils builds from that one pair.
            final String finalUrl = String.format("%s?%s", url, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.v(TAG, "url: " + finalUrl);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored before successCallback, so it is already in the bundle
                    // when success is reported.
                    addResponseToBundle(entity.getString(), "get-full-followed-media-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Unlike the other callers here, failures skip OCCExceptionHandler and go
                    // straight to failureCallback with the entity's exception.
                    failureCallback(entity.getException());
                }
            }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(finalUrl);
        }
    }

}
