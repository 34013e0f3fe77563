/*
 * Fetches recommended SKUs for a user's "my list" from the recommendation host, keyed by a muid
 * and signed with an MD5 value. fetch wraps the muid in a Caller runnable. The Caller runs at once
 * if the OCC token is ready; otherwise it is queued with TokenUtils until the token arrives. run
 * checks the endpoint config, builds the query URL and sends a GET through OCCHttpRequest. The
 * outcome reaches HKTVCaller's bundle and callbacks, and the Caller keeps the live request so that
 * cancel can stop it.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMyListRecommendCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        // Returns true, while the order callers in this package return false; what the flag
        // changes is decided inside HKTVCaller.
        return true;
    }

    public GetMyListRecommendCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(final String muid) {
        final Runnable caller = new Caller(muid);
        // The token check happens once, here; a queued Caller runs later without checking the
        // token again.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private final String mMuid;

        public Caller(String pId) {
            mMuid = pId;
        }

        @Override
        public void run() {
            // All three config parts must be non-empty, because they are concatenated into the
            // URL. If any is missing, failure is reported before mRequest is created, so a later
            // cancel does nothing.
            if (StringUtils.isAnyNullOrEmpty(
                    HKTVLibHostConfig.RECOMM_SCHEME,
                    HKTVLibHostConfig.RECOMM_BASE_URL,
                    HKTVLibHostConfig.RECOMM_GET_MY_LIST_SKUS)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The URL is the scheme, base URL and path joined with no separator, then "?" and the
            // encoded muid and signature pairs.
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.RECOMM_SCHEME
                            + HKTVLibHostConfig.RECOMM_BASE_URL
                            + HKTVLibHostConfig.RECOMM_GET_MY_LIST_SKUS,
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("muid", mMuid));
                                    // signature: MD5 of the muid followed by the shared salt
                                    add(new BasicNameValuePair("s", EncodeUtils.encryptionMD5(mMuid + "YOUR_SIGNING_SALT")));
                                }
                            }));
            // The logged URL includes the signature parameter.
            LogUtils.d(TAG, url);
            // The final false argument is passed on to OCCHttpRequest as it stands. No
            // addOCCAPIAppToken call is made on this request.
            mRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {

                        @Override
                        public void onException(ResponseNetworkEntity pEntity) {
                            // OCCExceptionHandler gets first refusal and is handed this Caller as
                            // the cancellable. failureCallback runs only when the handler returns
                            // false, so an exception is never reported twice.
                            if (!OCCExceptionHandler.handleOCCHttpException(pEntity, Caller.this, true)) {
                                failureCallback(pEntity.getException());
                            }
                        }

                        @Override
                        public void onSuccess(ResponseNetworkEntity pEntity) {
                            // The raw body is stored in the bundle under
                            // "get-mylist-recommendations" before successCallback, so listeners
                            // see the data already in place.
                            addResponseToBundle(pEntity.getString(), "get-mylist-recommendations");
                            successCallback();
                        }
                    }, false);
            mRequest.get(url);
        }

        @Override
        public void cancel() {
            // mRequest is null while the Caller is still queued or after run returned early, hence
            // the check.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

}
