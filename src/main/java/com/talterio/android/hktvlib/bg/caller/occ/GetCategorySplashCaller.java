/*
 * Loads category advertisement data from the new OCC host and stores the response string in the
 * shared bundle. fetch creates a Caller with no arguments and runs it now if the OCC token is
 * ready, or registers it with TokenUtils as a waiting task. The query parameters come from
 * ParamUtils.getOrdersParams, built from the current OCC language code. The listener saves the
 * body and signals success, or sends failures through OCCExceptionHandler before calling
 * failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetCategorySplashCaller extends HKTVCaller {

	public GetCategorySplashCaller(Bundle bundle) {
		super(bundle);
	}

    @Override
    protected boolean addReplace() {
        return true;
    }

	public void fetch() {
        Caller Caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady()){
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
	}
	
	/**
	 * Holds only the request, which cancel uses; mRequest stays null until run.
	 */
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;

		public Caller() {
		}

		@Override
		public void cancel() {
			if(mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {

			// Unlike the other callers here, the query pairs are not built inline but come from
			// ParamUtils, with the language code as their only input.
			final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CATEGORY_ADVERTISEMENT), OCCUtils.convertToQueryString(
					ParamUtils.getOrdersParams(LanguageCodeUtils.getOCCLangCode())
			));
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback receives the network exception only if the handler returns
                    // false.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
				}

				@Override
				public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
					// The body is saved under et_category_advertisement before successCallback
					// runs.
					addResponseToBundle(responseNetworkEntity.getString(), "et_category_advertisement");
					successCallback();
				}
			}, false);
            // The app token is added before get, so it is sent with the request.
            mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
}
