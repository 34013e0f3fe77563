/*
 * Fetches the date filter options for the review wall from the community host and stores the
 * response string in the shared bundle. fetch runs a new Caller immediately when the OCC token is
 * ready, or registers it with TokenUtils as a waiting task. run still uses OCCHttpRequest with the
 * OCC app token, but it resolves the endpoint through getCommunityAPI. On success, the listener
 * saves the body under get-review-wall-date and calls successCallback; on error, failureCallback
 * is called only when OCCExceptionHandler does not handle the error.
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

public class GetCommunityDateFilterCaller extends HKTVCaller {

	
	public GetCommunityDateFilterCaller(Bundle bundle) {
		super(bundle);
	}

    /**
     * Answers false to the base class's addReplace hook, unlike the OCC product callers in this
     * package, which answer true.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

	public void fetch() {
		Caller Caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady()){
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;
		
		@Override
		public void cancel() {
			// Guards against a cancel that comes before run has created the request.
			if(mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
            // The endpoint comes from the community host, and the query carries only lang, giving
            // endpoint?lang=<code>.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_HKTV_REVIEW_WALL_DATE), OCCUtils.convertToQueryString(
					new ArrayList<NameValuePair>() {{
						add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
					}}
			));
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onException(ResponseNetworkEntity responseNetwork) {
                    // The task is passed as the cancellable, and failureCallback runs only on a
                    // false result.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
				}

				@Override
				public void onSuccess(ResponseNetworkEntity responseNetwork) {
					// The body is stored before the success signal so that the notified code can
					// read it.
					addResponseToBundle(responseNetwork.getString(), "get-review-wall-date");
					successCallback();
				}
			}, false);
            mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
}
