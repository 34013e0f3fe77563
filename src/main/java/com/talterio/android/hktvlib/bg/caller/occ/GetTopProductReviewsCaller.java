/*
 * Requests a page of top product reviews from the OCC service, filtered by zone, category and
 * period, and passes the response string to the HKTVCaller base. fetch() packs its arguments into
 * a Caller. That Caller runs immediately if the OCC token is ready and is otherwise queued with
 * TokenUtils. run() turns the stored fields into a query string and sends a GET carrying the OCC
 * app token. It then ends in successCallback or failureCallback.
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

public class GetTopProductReviewsCaller extends HKTVCaller{

	public GetTopProductReviewsCaller(Bundle bundle) {
		super(bundle);
	}
	
	@Override
	protected boolean addReplace(){
		// This answers HKTVCaller's addReplace hook with false, while the other callers in this
		// package answer true; HKTVCaller defines the effect.
		return false;
	}

    /**
     * offset becomes the currentPage query value and limit becomes pageSize. For example,
     * fetch("z", "c", "p", 2, 20) sends currentPage=2, pageSize=20, period=p, category=c and
     * zone=z.
     */
    public void fetch(String zone, String category, String period, int offset, int limit){
		Caller runner = new Caller(zone, category, period, offset, limit);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            runner.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
	}

	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;

		private String mZone;
        private String mCategory;

        private String mPeriod;
		private String mOffset;
		private String mLimit;

        /**
         * The arguments are captured here because run() may execute later, when TokenUtils
         * releases the waiting task.
         */
        private Caller(String zone, String category, String period, int offset, int limit){
            mZone = zone;
            mCategory = category;
            mPeriod = period;
            // Both ints are turned into decimal strings once, because BasicNameValuePair holds
            // only string values.
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

		@Override
		public void cancel() {
			// This does nothing until run() has created the request.
			if(mRequest != null){
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			String requestURL = String.format("%s?%s",
					HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_TOP_PRODUCT_REVIEWS),
					OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){
						{
							// The pairs are added in this order. The language code is looked up
							// only when run() executes, so a deferred run uses the language
							// current at that moment.
							add(new BasicNameValuePair("currentPage", mOffset));
							add(new BasicNameValuePair("pageSize", mLimit));
							add(new BasicNameValuePair("period", mPeriod));
							add(new BasicNameValuePair("category", mCategory));
							add(new BasicNameValuePair("zone", mZone));
							add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
						}
					}));
			LogUtils.d(TAG, requestURL);
			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onSuccess(ResponseNetworkEntity responseObj) {
                    // The response is stored in the bundle before successCallback(), so listeners
                    // find it there.
                    addResponseToBundle(responseObj.getString(), "get-top-product-reviews");
					successCallback();
				}

				@Override
				public void onException(ResponseNetworkEntity responseObj) {
					// The error reaches failureCallback only when OCCExceptionHandler returns
					// false for this Caller.
					if(!OCCExceptionHandler.handleOCCHttpException(responseObj, Caller.this, true)){
						failureCallback(responseObj.getException());
					}
				}
			}, false);
			mRequest.addOCCAPIAppToken();
			mRequest.get(requestURL);
		}
	}
}
