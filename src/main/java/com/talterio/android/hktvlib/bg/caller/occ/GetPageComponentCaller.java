/*
 * Loads a slice of components for a page, identified by a page code, from a path held in the
 * SOLNOBEX_ECOM config. fetch builds an ExpressCaller from the mode and index range. When the OCC
 * token is ready, it runs the caller only if the mode is non-empty; when the token is not ready,
 * it queues the caller whatever the mode. run resolves the path and turns it into a full URL with
 * getSolnobexEcomFullUrl. It then appends lang, pageCode, start and end, and sends a GET with the
 * app token. The body is stored under "get-page-component".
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
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Gets the page components. The pageComponent path is taken from the solnobex-ecom config.
 */
public class GetPageComponentCaller extends HKTVCaller {

    public GetPageComponentCaller(Bundle pBundle) {
        super(pBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(final String mode, final int startIndex, final int endIndex) {
        final Runnable caller = new ExpressCaller(mode, startIndex, endIndex);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            // With a ready token and a null or empty mode, nothing runs, and neither success nor
            // failure is reported.
            if (!StringUtils.isNullOrEmpty(mode)) {
                caller.run();
            }
        } else {
            // The queued path does not check the mode, and run itself never checks it.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Holds the requested page code and the start and end indexes that become query parameters,
     * plus the live request for cancel.
     */
    private class ExpressCaller implements Runnable, HKTVAPICancellable {
        private final int startIndex;
        private final int endIndex;
        private final String mMode;
        private OCCHttpRequest mRequest;

        public ExpressCaller(final String mode, final int startIndex, final int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.mMode = mode;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            String url;
            if (ecom != null
                && !StringUtils.isNullOrEmpty(ecom.getPageComponent())) {
                url = HKTVLibHostConfig.SOLNOBEX_ECOM.getPageComponent();
            } else {
                // An empty string marks "no path", so the single emptiness check below covers both
                // a missing config object and a missing path.
                url = "";
            }

            if (StringUtils.isNullOrEmpty(url)) {
                // The failure is reported with null instead of an exception object.
                failureCallback(null);
                return;
            }

            // The configured value is expanded to a full URL before the query string is appended.
            url = HKTVLibHostConfig.getSolnobexEcomFullUrl(url);
            url = String.format("%s?%s", url,
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                    add(new BasicNameValuePair("pageCode", getPageCode()));
                                    // The indexes are sent as decimal text, so startIndex 0 and
                                    // endIndex 9 become start=0 and end=9. Their order and sign
                                    // are not checked.
                                    add(new BasicNameValuePair("start", String.valueOf(startIndex)));
                                    add(new BasicNameValuePair("end", String.valueOf(endIndex)));
                                }
                            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(
                new HttpRequest.Listener() {

                    @Override
                    public void onException(ResponseNetworkEntity pEntity) {
                        // Only an exception that OCCExceptionHandler does not handle reaches
                        // failureCallback.
                        if (!OCCExceptionHandler.handleOCCHttpException(pEntity, ExpressCaller.this, true)) {
                            failureCallback(pEntity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity pEntity) {
                        // The body is stored under "get-page-component" before successCallback.
                        addResponseToBundle(pEntity.getString(), "get-page-component");
                        successCallback();
                    }
                }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }

        /**
         * The page code sent to the server is the mode string, passed through unchanged.
         */
        private String getPageCode() {
            return mMode;
        }
    }

}
