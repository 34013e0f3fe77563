package com.talterio.android.hktvlib.bg.caller.hss;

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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the message centre's unread counts per kind (system, group chat, merchant chat) in the
 * current OCC language; hideProgress is passed on as the request's flag. The result is stored
 * under "message-center-get-unread-count" for CountParserV2.
 */
public class CountCallerV2 extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public CountCallerV2(Bundle page) {
        super(page);
    }

    public void fetch(boolean hideProgress) {
        Caller caller = new Caller(hideProgress);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private final boolean mHideProgress;

        public Caller(boolean hideProgress) {
            mHideProgress = hideProgress;
        }

        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_UNREAD_COUNT);
            ArrayList<NameValuePair> qs = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("hideProgress", String.valueOf(mHideProgress)));
            }};
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(qs));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "message-center-get-unread-count");
                    successCallback();
                }

                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
