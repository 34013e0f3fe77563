/*
 * Fetches the date filter for editor-picked products in a zone from the community host and stores
 * the response string in the shared bundle. fetch captures the zone in a Caller, then runs it
 * right away when the OCC token is ready or registers it with TokenUtils as a waiting task. run
 * sends zone and lang in a GET that carries the OCC app token. The listener saves the body under
 * get-editor-picked-product-date and calls successCallback. Errors go to OCCExceptionHandler, and
 * failureCallback is called only when the handler does not handle them.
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

public class GetCommunityEditorPickedDateFilterCaller extends HKTVCaller {

	public GetCommunityEditorPickedDateFilterCaller(Bundle bundle) {
		super(bundle);
	}

    /**
     * Answers false to addReplace, as the review wall date caller does.
     */
    @Override
    protected boolean addReplace() {
        return false;
    }

	/**
	 * The zone is captured now, so a task that waits for the token sends the value passed here.
	 */
	public void fetch(String zone) {
        Caller Caller = new Caller(zone);
        if(TokenUtils.getInstance().isOCCTokenReady()){
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;
		private String mZone;

		public Caller(String zone) {
			mZone = zone;
		}
		
		@Override
		public void cancel() {
			if(mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			// The zone is placed before lang, giving endpoint?zone=<zone>&lang=<code> on the
			// community host.
			final String url = String.format("%s?%s", HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_HKTV_EDITOR_PICK_DATE), OCCUtils.convertToQueryString(
					new ArrayList<NameValuePair>() {{
						add(new BasicNameValuePair("zone", mZone));
						add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
					}}
			));
			LogUtils.d(TAG, url);
			
			
			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onException(ResponseNetworkEntity responseNetwork) {
                    // When the handler returns true, nothing further is called here.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
				}

				@Override
				public void onSuccess(ResponseNetworkEntity responseNetwork) {
					addResponseToBundle(responseNetwork.getString(), "get-editor-picked-product-date");
					successCallback();
				}
			}, false);
            // The token is attached before get so that it is included in the request.
            mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
}
