/*
 * Loads the category directory for a zone, limited to a maximum level, from the new OCC host and
 * stores the response string in the shared bundle. fetch creates a Caller holding the zone and
 * level, then runs it at once if the OCC token is ready or registers it with TokenUtils as a
 * waiting task. run sends lang, zone and maxLevel in a GET that carries the app token. The
 * listener saves the body and calls successCallback, or calls failureCallback when
 * OCCExceptionHandler does not handle the error.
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

public class GetCategoryDirectoryCaller extends HKTVCaller {
	
	public GetCategoryDirectoryCaller(Bundle bundle) {
		super(bundle);
	}

    @Override
    protected boolean addReplace() {
        return true;
    }

	/**
	 * maxLevel is sent as given; no range check happens here, so zero or negative values reach the
	 * server unchanged.
	 */
	public void fetch(String zone, int maxLevel) {
        Caller Caller = new Caller(zone, maxLevel);
        if(TokenUtils.getInstance().isOCCTokenReady()){
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;
		private String mZone;
		/**
		 * Kept as text because query pairs take strings.
		 */
		private String mMaxLevel;

		public Caller(String zone, int maxLevel) {
			mZone = zone;
			// The int is converted once at construction, so for example 3 is sent as maxLevel=3.
			mMaxLevel = Integer.toString(maxLevel);
		}
		
		@Override
		public void cancel() {
			if(mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {

            // The parameters go out in the order lang, zone, maxLevel.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CATEGORY_DIRECTORY), OCCUtils.convertToQueryString(
					new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
						add(new BasicNameValuePair("zone", mZone));
						add(new BasicNameValuePair("maxLevel", mMaxLevel));
					}}
			));
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onException(ResponseNetworkEntity responseNetwork) {
                    // A true result means the handler has taken the error, and no failure callback
                    // is made here.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
				}

				@Override
				public void onSuccess(ResponseNetworkEntity responseNetwork) {
					// The body is stored before the success signal so that readers of the bundle
					// find it.
					addResponseToBundle(responseNetwork.getString(), "get-category-directory");
					successCallback();
				}
			}, false);
            mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
}
