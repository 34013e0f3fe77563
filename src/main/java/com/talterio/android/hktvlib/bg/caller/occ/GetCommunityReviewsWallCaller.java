/*
 * Fetches one page of the community review wall, filtered by zone, sort, date and main category.
 * The response string goes to addResponseToBundle under "get-review-wall" together with its HTTP
 * status code. fetch wraps the arguments in an inner Caller and either runs it straight away when
 * the OCC token is ready or queues it on TokenUtils. Caller.run builds the query URL, issues a GET
 * with the app token, and finishes through the inherited success or failure callback.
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

public class GetCommunityReviewsWallCaller extends HKTVCaller {

    /********************************
     *		Constructor
     ********************************/
    public GetCommunityReviewsWallCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }


    /********************************
     *		Fetch API
     ********************************/
    public void fetch(String zone, String sort, String date, int offset, int limit) {

        // Passes an empty category, which is still added as the main_category pair. Here category
        // follows date, unlike the editor-pick caller.
        fetch(zone, sort, date, "", offset, limit);
    }

    public void fetch(String zone, String sort, String date, String category, int offset, int limit) {

        Caller caller = new Caller(zone, sort, date, category, offset, limit);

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

        /**
         * Set only inside run, so it stays null until the Caller has actually been started; cancel
         * checks for that before touching it.
         */
        private OCCHttpRequest mRequest;

        private String mZone;
        private String mSort;
        private String mDateFilter;
        private String mCategory;
        private String mOffset;
        private String mLimit;

        public Caller(String zone, String sort, String date, String category, int offset, int limit) {
            mZone = zone;
            mSort = sort;
            mDateFilter = date;
            mCategory = category;
            // Converting here fixes the values at fetch time. A limit of 20 is stored as "20" and
            // reused unchanged if the Caller has to wait for the token.
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        /** API Action **/
        @Override
        public void cancel(){
            if(mRequest != null) {
                mRequest.cancel();
            }
        }


        /** Main **/
        @Override
        public void run() {
            final String getReviewWallURL = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_HKTV_REVIEW_WALL),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        add(new BasicNameValuePair("zone", mZone));
                        add(new BasicNameValuePair("sort", mSort));
                        add(new BasicNameValuePair("date", mDateFilter));
                        add(new BasicNameValuePair("main_category", mCategory));
                        add(new BasicNameValuePair("current_page", mOffset));
                        add(new BasicNameValuePair("page_size", mLimit));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));
            LogUtils.d(TAG, getReviewWallURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener(){

                @Override
                public void onException(ResponseNetworkEntity res) {
                    // A true result means the OCC exception handler, given this Caller, has dealt
                    // with the error. Only a false result reports the exception through
                    // failureCallback.
                    if(!OCCExceptionHandler.handleOCCHttpException(res, Caller.this, true)) {
                        failureCallback(res.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity res) {
                    // Unlike the sibling callers, this overload passes the HTTP status code
                    // alongside the body string.
                    addResponseToBundle(res.getHttpStatusCode(), res.getString(),"get-review-wall");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(getReviewWallURL);
        }
    }

}
