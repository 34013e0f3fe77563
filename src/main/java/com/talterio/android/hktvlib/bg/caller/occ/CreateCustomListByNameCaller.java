/*
 * Creates a custom list with a given name and type through the OCC create-custom-list endpoint.
 * fetch runs the Caller now when the OCC token is ready, or otherwise registers a Runnable with
 * TokenUtils that forwards to it. run fails at once with IllegalAccessException if the endpoint
 * URL is empty. Otherwise it posts lang, name and type as a UTF-8 form body with the app token
 * attached. The response is stored under "create-custom-list-by-name" before successCallback, and
 * any network exception goes straight to failureCallback, with no OCC exception handler and no
 * user-id parameter.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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

public class CreateCustomListByNameCaller extends HKTVCaller {

    public CreateCustomListByNameCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Name and type are passed through unchecked; a null value becomes a pair whose value is null
     * in the body.
     */
    public void fetch(String name, String type) {

        final Caller caller = new Caller(name, type);

        TokenUtils tokenUtils = TokenUtils.getInstance();

        if (tokenUtils.isOCCTokenReady()) {
            caller.run();
        } else {
            tokenUtils.addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mHttpRequest;
        private final String mName;
        private final String mType;

        private Caller(String name, String type) {
            mName = name;
            mType = type;
        }

        @Override
        public void cancel() {
            if ( mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CREATE_CUSTOM_LIST);

            // Both a null and an empty URL end the call here through failureCallback, before any
            // request object is made.
            if ( TextUtils.isEmpty(url) ) {
                CreateCustomListByNameCaller.this.failureCallback(new IllegalAccessException());
                return;
            }

            // Copied into final locals so the double-brace initializer of the anonymous ArrayList
            // below can read them.
            final String name = mName;
            final String type = mType;
            // The body order is lang, name, type; for example, name "Groceries" and type T give
            // lang=L, name=Groceries, type=T.
            final List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("name", name));
                add(new BasicNameValuePair("type", type));
            }};

            LogUtils.v(TAG, "url: " + url);

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    CreateCustomListByNameCaller.this.failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "create-custom-list-by-name");
                    CreateCustomListByNameCaller.this.successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // The content type is set explicitly to form encoding with a UTF-8 charset for the
            // lang, name and type pairs.
            mHttpRequest.post(url, params, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }
}
