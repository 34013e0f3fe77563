/*
 * Sends a POST to the OCC add-to-notify-me endpoint for one SKU, with the SKU and the user-id
 * parameter as form fields. fetch builds a Caller and runs it at once when the OCC token is ready;
 * otherwise it passes the Caller to TokenUtils as a waiting task, and this call sends nothing. On
 * success the response text is stored in the event bundle under "add-to-notify-me" and
 * successCallback fires. On error the OCC exception handler is tried first, and failureCallback
 * fires only if the handler does not consume the error.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddToNotifyMeCaller extends HKTVCaller {

    public AddToNotifyMeCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(final String sku) {

        Caller caller = new Caller(sku);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        /**
         * Set only inside run, so a cancel before run starts finds null and does nothing.
         */
        private OCCHttpRequest mRequest;
        private String mSku;

        public Caller (String sku){
            mSku = sku;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_ADD_TO_NOTIFY_ME);
            final String sku = mSku;
            // Double-brace initializer: the instance block of an anonymous ArrayList subclass adds
            // the sku pair, reading the final local copy made on the line above.
            List<NameValuePair> postBodyList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("sku", sku));
            }};
            ParamUtils.addUserIdParam(postBodyList);

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // This Caller is passed as the cancellable, and the returned flag decides
                    // whether failureCallback is reached.
                    boolean isConsumed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);

                    if (!isConsumed) {
                        AddToNotifyMeCaller.this.failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "add-to-notify-me");
                    AddToNotifyMeCaller.this.successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // The app token is already added by addOCCAPIAppToken in the chained expression above,
            // before this post is issued.
            mRequest.post(url, postBodyList);
        }

    }

}
