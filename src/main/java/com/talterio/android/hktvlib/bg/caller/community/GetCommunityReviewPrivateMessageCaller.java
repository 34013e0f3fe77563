/*
 * Fetches the private messages for a list of review ids with an authenticated GET and stores the
 * raw reply under "get-review-private-message". fetch runs a Caller at once when the OCC token is
 * ready, or queues it until then. run builds a query with the language code followed by one
 * review_id_list pair per id, then sends the GET with the app token attached. Errors go to
 * OCCExceptionHandler first and reach failureCallback only when it reports them unhandled.
 */
package com.talterio.android.hktvlib.bg.caller.community;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCommunityReviewPrivateMessageCaller extends HKTVCaller {
    private static final String TAG = "GetCommunityReviewPrivateMessageCaller";

    public GetCommunityReviewPrivateMessageCaller(Bundle bundle) {
        super(bundle);
    }

    private String getBooleanToStringConvertor(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Returns false for the base-class flag, like CustomerReplyCaller.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(List<String> reviewIdList) {
        final GetCommunityReviewPrivateMessageCaller.Caller caller = new GetCommunityReviewPrivateMessageCaller.Caller(reviewIdList);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Held as the same list object the caller passed in, and read only when run executes,
         * which may be later than fetch if the token was not yet ready.
         */
        private List<String> mReviewIds;

        private OCCHttpRequest mRequest;

        public Caller(List<String> reviewIds) {
            mReviewIds = reviewIds;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String communityApi =
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_PRIVATE_MESSAGE);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // A null list sends only lang; each id becomes its own repeated review_id_list pair,
            // so ids [a, b] give two review_id_list pairs after lang.
            if (mReviewIds != null) {
                for (String reviewId : mReviewIds) {
                    params.add(new BasicNameValuePair("review_id_list", reviewId));
                }
            }
            // The endpoint and the encoded parameters are joined with "?" to form the GET URL.
            String url = String.format("%s?%s",
                    communityApi,
                    OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Caller.this lets the handler act on this call; only errors it leaves
                    // unhandled become failures.
                    boolean handled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!handled) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The reply is stored unparsed before successCallback so listeners can read it
                    // from the bundle.
                    addResponseToBundle(response.getString(), "get-review-private-message");
                    successCallback();
                }
            }, false);
            // The token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
