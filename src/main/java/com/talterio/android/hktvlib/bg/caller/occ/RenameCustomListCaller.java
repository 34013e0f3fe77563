/*
 * Renames a custom list by POSTing its code, the new name and the OCC language code to the newer
 * OCC endpoint, with an explicit form-encoded UTF-8 content type. fetch runs a Caller directly
 * when the OCC token is ready, or queues a wrapping Runnable with TokenUtils. An empty endpoint
 * URL fails at once with an IllegalAccessException and sends nothing. Success puts the response
 * under "rename-custom-list" and calls successCallback. Any error goes straight to
 * failureCallback, with no OCCExceptionHandler step.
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

public class RenameCustomListCaller extends HKTVCaller {

    public RenameCustomListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * @param name             The new name
     * @param customListCode The custom list id of interest
     */
    public void fetch(String name, String customListCode) {
        // Declared final so the anonymous Runnable queued below can capture it.
        final Caller caller = new Caller(name, customListCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued task is a wrapper that delegates to the Caller once TokenUtils runs it.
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
        private final String mName;
        private final String mCustomListCode;

        private Caller(String name, String customListCode) {
            mName = name;
            mCustomListCode = customListCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_RENAME_CUSTOM_LIST);

            // A null or empty endpoint means there is nothing to call; the failure is reported and
            // run stops before building params.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // The body order is customListCode, name, then lang, with the language read at run
            // time rather than at fetch time.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("customListCode", mCustomListCode));
                add(new BasicNameValuePair("name", mName));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            LogUtils.v(TAG, "url: " + url);

            // Declares the body as UTF-8 form data, which matters for list names outside ASCII; it
            // goes to post() as the third argument.
            String type = "application/x-www-form-urlencoded; charset=utf-8";
            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "rename-custom-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Errors are not offered to OCCExceptionHandler here; each one is reported
                    // directly.
                    failureCallback(entity.getException());
                }
            }, false);

            // The app token is attached before post() sends the form.
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(url, params, type);
        }
    }

}
