/*
 * Fetches flash-sale promotions for a zone, user and language with a GET request whose parameters
 * are sent in the query string, and stores the raw response in the caller's bundle. fetch creates
 * an inner Caller and runs it at once if the OCC token is ready, otherwise queues it with
 * TokenUtils. Before any request, run checks several host settings and fails if any is missing.
 * Success stores the body and calls successCallback. Exceptions go to OCCExceptionHandler first
 * and reach failureCallback only when it does not handle them.
 */
package com.talterio.android.hktvlib.bg.caller.occ.flashsale;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetFlashPromotionCaller extends HKTVCaller {
    public static final String TAG = GetFlashPromotionCaller.class.getSimpleName();

    public GetFlashPromotionCaller(Bundle bundleName) {
        super(bundleName);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String zone, String userId, String lang) {
        final Caller caller = new Caller(zone, userId, lang);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /**
     * Keeps its request in mRequest so cancel can stop a call that is in flight; before run,
     * cancel does nothing.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mZone;
        private final String mLang;
        private final String mUserId;
        private OCCHttpRequest mRequest;

        public Caller(String zone, String userId, String lang) {
            mZone = zone;
            mUserId  = userId;
            mLang = lang;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The request is refused when any of the six URL parts is null or empty, or when the
            // add-to-cart-with-voucher endpoint is empty (TextUtils.isEmpty counts null and "" as
            // empty). It is also refused when FLASH_SALE_MAX_CAMPAIGN_COUNT is below 1, so a count
            // of 0 fails here even if every endpoint is set.
            if (StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.OCC_SCHEME,
                    HKTVLibHostConfig.OCC_BASE_URL,
                    HKTVLibHostConfig.OCC_SERVICE,
                    HKTVLibHostConfig.OCC_VERSION,
                    HKTVLibHostConfig.OCC_HKTV,
                    HKTVLibHostConfig.OCC_GET_FLASHSALE_PROMOTION) || TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_FLASHSALE_ADD_TO_CART_WITH_VOUCHER) ||
                    HKTVLibHostConfig.FLASH_SALE_MAX_CAMPAIGN_COUNT < 1) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }

            // The URL is the resolved endpoint, then "?", then the text that
            // OCCUtils.convertToQueryString builds from the parameters zone, user_id and lang, in
            // that order.
            final String getFlashPromotionUrl = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_FLASHSALE_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("zone", mZone));
                add(new BasicNameValuePair("user_id", mUserId));
                add(new BasicNameValuePair("lang", mLang));
            }}));

            LogUtils.d(TAG, getFlashPromotionUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // Stored under "api_get_flash_promotion", which readers of the bundle must
                    // match.
                    addResponseToBundle(entity.getString(), "api_get_flash_promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity exception) {
                    // Passing true and this Caller lets the handler deal with the error itself; a
                    // true result suppresses failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }
            }, false);
            // The token must be added before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(getFlashPromotionUrl);
        }
    }
}
