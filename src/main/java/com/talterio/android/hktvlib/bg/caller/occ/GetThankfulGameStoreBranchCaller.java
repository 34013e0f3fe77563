/*
 * Fetches store-branch data for the thankful game from the OCC service and passes the raw response
 * text to the HKTVCaller base. fetch() builds a Caller and runs it at once on the calling thread
 * when TokenUtils reports the OCC token ready. Otherwise it registers the Caller with TokenUtils
 * as a waiting task. Caller.run() builds the GET URL, sends it with the OCC app token, and ends in
 * successCallback or failureCallback.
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

public class GetThankfulGameStoreBranchCaller extends HKTVCaller{
	public static final String TAG = "GetThankfulGameStoreBranchCaller";

	/**
	 * These are public static, so every instance shares one value for each of them.
	 */
	public static String mEndPoint;
	public static String mBundleTags;
    public static String mZone;

	public GetThankfulGameStoreBranchCaller(Bundle bundle) {
		super(bundle);
	}
	
	@Override
	protected boolean addReplace(){
		return true;
	}

    public void fetch(){
		Caller runner = new Caller();

        if(TokenUtils.getInstance().isOCCTokenReady()){
            runner.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
	}

	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;

		@Override
		public void cancel() {
			// mRequest is only assigned inside run(), so a cancel that arrives before run() has
			// nothing to cancel and returns quietly.
			if(mRequest != null){
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			// The endpoint constant is used as a full URL as it stands, without going through
			// HKTVLibHostConfig.getOccAPI. The query carries only the language code, and that code
			// is read when run() executes.
			String requestURL = String.format("%s?%s",
                    HKTVLibHostConfig.THANKFUL_GAME_2020_GET_STORE_BRANCHES,
					OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){
						{
							add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
						}
					}));
			LogUtils.d(TAG, requestURL);
			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onSuccess(ResponseNetworkEntity responseObj) {
					// The body is stored under this key before successCallback(), so anything that
					// callback triggers can already read it from the bundle.
					addResponseToBundle(responseObj.getString(), "get-stores-map-details");
					successCallback();
				}

				@Override
				public void onException(ResponseNetworkEntity responseObj) {
					// The handler receives this Caller itself, as both the Runnable and the
					// cancellable. failureCallback is reached only when the handler returns false.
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
