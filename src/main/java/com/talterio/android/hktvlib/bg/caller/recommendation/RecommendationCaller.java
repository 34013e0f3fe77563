/*
 * Shared request path of the recommendation callers: a subclass builds its params and the value to
 * sign. fetch wraps these, with the bundle key and the optional index, in a new Caller. The Caller
 * checks the scheme, base url and endpoint, appends the signature param and sends the GET. It
 * stores the body under the key, or under the key and index when an index is given, before calling
 * successCallback. Errors are offered to OCCExceptionHandler first and reach failureCallback only
 * when it does not handle them.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A GET to the recommendation host, made once the OCC token is ready. The query ends with "s",
 * the MD5 signature of the signed value and the shared salt; the answer is stored under the
 * bundle key (with the index beside it when one is given).
 */
abstract class RecommendationCaller extends HKTVCaller {

    RecommendationCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The endpoint's path on the recommendation host, read when the request is made.
     */
    protected abstract String getEndpoint();

    /**
     * signed is the value the signature covers, such as the comma-joined SKU ids for product
     * briefs or the zone for zone recommendations. index may be null.
     */
    void fetch(List<NameValuePair> params, String signed, String bundleKey, String index) {
        Caller caller = new Caller(params, signed, bundleKey, index);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * The subclass's list as passed in. run never adds to it and signs a copy instead.
         */
        private final List<NameValuePair> mParams;
        private final String mSigned;
        private final String mBundleKey;
        /**
         * Null means a plain store under the key; any other value selects the indexed store.
         */
        private final String mIndex;
        private OCCHttpRequest mRequest;

        public Caller(List<NameValuePair> params, String signed, String bundleKey, String index) {
            this.mParams = params;
            this.mSigned = signed;
            this.mBundleKey = bundleKey;
            this.mIndex = index;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The url is the direct concatenation of these three parts with no separator added, so
            // all three must be non-empty.
            if (StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.RECOMM_SCHEME,
                    HKTVLibHostConfig.RECOMM_BASE_URL,
                    getEndpoint())) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            // Example: GetSkuRecommendationsCaller.fetch("123") gives params holding sku_id=123
            // and signed "123". s is then the MD5 of "123" followed by the salt string, and both
            // params go in the query after the endpoint url.
            String url = String.format("%s?%s",
                    (HKTVLibHostConfig.RECOMM_SCHEME
                            + HKTVLibHostConfig.RECOMM_BASE_URL
                            + getEndpoint()),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(mParams) {{
                        // The anonymous ArrayList copies mParams and adds s only to the copy, so
                        // mParams never holds s and each run sends exactly one.
                        add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mSigned + "YOUR_RECOMMENDATION_SALT")));
                    }}));
            // The log tag is the concrete subclass's simple name, for example
            // GetZoneRecommendationsCaller.
            LogUtils.d(RecommendationCaller.this.getClass().getSimpleName(), url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A true result means the OCC handler took charge of the error, given this
                    // Caller, so failureCallback is skipped.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    if (mIndex == null) {
                        addResponseToBundle(response.getString(), mBundleKey);
                    } else {
                        // stored under the key and index, read back by the parser's indexed modes
                        addResponseToBundle(response.getString(), mBundleKey, 0, mIndex);
                    }
                    successCallback();
                }
            }, false);
            mRequest.get(url);
        }
    }
}
