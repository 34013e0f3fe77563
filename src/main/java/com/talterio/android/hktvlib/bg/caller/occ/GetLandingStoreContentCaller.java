/*
 * Fetches landing store contents for one zone from the OCC API and stores the response in the
 * bundle under a key the caller chooses. fetch builds a Caller holding the zone and bundle key,
 * records them in the static fields as well, then runs the Caller at once when the OCC token is
 * ready or queues it with TokenUtils. run sends a GET with lang and zone and attaches the OCC app
 * token. On failure, OCCExceptionHandler gets the first chance before failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Get the landing store contents.
 */
public class GetLandingStoreContentCaller extends HKTVCaller {

    public final static String TAG = "GetLandingStoreContentCaller";

    public final static String PROMOTION_SLOT_SIZE = "15";

    public GetLandingStoreContentCaller(Bundle context) {
        super(context);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * These are static, so they are shared by every instance and hold the values of the latest
     * fetch; each request keeps its own copy.
     */
    public static String mZone;
    public static String mBundleTags;

    /**
     * Both arguments are captured when fetch is called, so a queued call sends the values it was
     * given.
     */
    public void fetch(String zone, String bundleTags) {
        // The Caller is built before the statics are written, and it takes its values from the
        // arguments, not from the statics.
        final Caller caller = new Caller(zone, bundleTags);
        mZone = zone;
        mBundleTags = bundleTags;

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * These shadow the outer static mZone and mBundleTags, so every use of those names inside
         * Caller reads this instance's copies.
         */
        private final String mZone;
        private final String mBundleTags;

        Caller(String zone, String bundleTags) {
            mZone = zone;
            mBundleTags = bundleTags;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_LANDING_STORE_CONTENTS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        // Example: fetch("A", "tag") sends lang and zone=A, and a successful
                        // response is later stored under "tag".
                        add(new BasicNameValuePair("zone", mZone));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // mBundleTags here is the Caller's copy, so the response lands under the key
                    // given to the fetch that made this request.
                    addResponseToBundle(entity.getString(), mBundleTags);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false; the Caller itself
                    // and true are passed to the handler.
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
