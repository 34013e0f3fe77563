/*
 * Fetches one page of editor-picked product reviews from the community API and hands the response
 * string to addResponseToBundle under "get-editor-picked-product-reviews". Each fetch builds an
 * inner Caller that holds the filters as strings. The Caller runs at once if the OCC token is
 * ready; otherwise TokenUtils keeps it until the token arrives. Caller.run builds the query URL,
 * sends a GET carrying the app token, and ends in the inherited success or failure callback.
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

public class GetCommunityEditorPickedProductReviewsCaller extends HKTVCaller {

    /********************************
     *		Constructor
     ********************************/
    public GetCommunityEditorPickedProductReviewsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }



    /********************************
     *		Fetch API
     ********************************/
    public void fetch(String zone, String date, int offset, int limit) {
        // This no-category form passes an empty string as the category, and that value is still
        // added to the query pairs. In the five-argument form category comes before date, unlike
        // the review-wall caller.
        fetch(zone, "", date, offset, limit);
    }

    public void fetch(String zone, String category, String date, int offset, int limit) {
        Caller caller = new Caller(zone, category, date, offset, limit);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    /********************************
     *		Caller
     ********************************/
    private class Caller implements Runnable, HKTVAPICancellable {

        private String mZone;
        private String mCategory;
        private String mDate;
        /**
         * Offset and limit are stored as decimal strings because they are used only as query
         * values; for example, offset 2 and limit 20 become "2" and "20".
         */
        private String mOffset;
        private String mLimit;

        private OCCHttpRequest mRequest;


        public Caller(String zone, String category, String date, int offset, int limit) {
            mZone = zone;
            mCategory = category;
            mDate = date;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);

        }

        /** API Action **/
        @Override
        public void cancel() {
            // The null check covers cancel being called before run has created the request, for
            // example while the Caller still waits for the token.
            if(mRequest != null) {
                mRequest.cancel();
            }
        }


        /** Main **/
        @Override
        public void run() {
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        // The offset goes out unchanged as current_page, so offset 0 gives
                        // current_page 0; no conversion between items and pages happens here.
                        add(new BasicNameValuePair("current_page", mOffset));
                        add(new BasicNameValuePair("page_size", mLimit));
                        add(new BasicNameValuePair("date", mDate));
                        add(new BasicNameValuePair("zone", mZone));
                        add(new BasicNameValuePair("category", mCategory));
                        // The language code is read when run executes rather than when fetch is
                        // called, so a queued request uses the language in effect once the token
                        // is ready.
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity res) {
                    // Only a false result from the OCC exception handler reaches failureCallback.
                    // When the handler returns true, it has taken the error and no failure is
                    // reported from here.
                    if(!OCCExceptionHandler.handleOCCHttpException(res, Caller.this, true)) {
                        failureCallback(res.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity res) {
                    addResponseToBundle(res.getString(), "get-editor-picked-product-reviews");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
