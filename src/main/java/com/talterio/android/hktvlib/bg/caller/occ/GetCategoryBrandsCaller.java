/*
 * Requests the brand list for a category and zone from the new OCC host and records it in the
 * shared bundle. fetch stores both arguments in a Caller and runs it immediately once the OCC
 * token is ready, or registers it with TokenUtils as a waiting task. On success, the listener
 * saves the response and also appends the requested category to a running list of ids in the same
 * bundle before it signals success. Failures go to OCCExceptionHandler first, and only unhandled
 * ones reach failureCallback.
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

public class GetCategoryBrandsCaller extends HKTVCaller {
	
	public GetCategoryBrandsCaller(Bundle bundle) {
		super(bundle);
	}

    @Override
    protected boolean addReplace() {
        return true;
    }

	/**
	 * Both values are captured now and sent later as the category and zone query parameters.
	 */
	public void fetch(String category, String zone) {
        Caller Caller = new Caller(category, zone);
        if(TokenUtils.getInstance().isOCCTokenReady()){
            Caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(Caller);
        }
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;
		private String mCategory;
        private String mZone;

        public Caller(String category, String zone) {
            mCategory = category;
            mZone = zone;
        }

		@Override
		public void cancel() {
			// A cancel before run has assigned the request is a no-op.
			if(mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {

            // The query order is lang, category, zone, for example
            // endpoint?lang=<code>&category=<category>&zone=<zone>.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CATEGORY_BRANDS), OCCUtils.convertToQueryString(
					new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("category", mCategory));
                        add(new BasicNameValuePair("zone", mZone));
					}}
			));
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
				@Override
				public void onException(ResponseNetworkEntity responseNetwork) {
                    // Passing Caller.this hands the handler the task object, which is both
                    // runnable and cancellable.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseNetwork, Caller.this, true)) {
                        failureCallback(responseNetwork.getException());
                    }
				}

				@Override
				public void onSuccess(ResponseNetworkEntity responseNetwork) {
					addResponseToBundle(responseNetwork.getString(), "get-category_brands");
                    // get_category_brand_ids grows by one entry per successful fetch and keeps
                    // duplicates. Fetching categories A, then B, then A again leaves [A, B, A],
                    // while the response string itself is stored under the single key
                    // get-category_brands.
                    ArrayList<String> list = mBundle.getStringArrayList("get_category_brand_ids");
                    // The first success on a bundle finds no list, so it starts an empty one.
                    if(list == null) {
                        list = new ArrayList<String>();
                    }
                    list.add(mCategory);
                    // The list is put back under its key so that a newly created list ends up in
                    // the bundle; this is done before successCallback so the callback sees the
                    // updated ids.
                    mBundle.putStringArrayList("get_category_brand_ids", list);
					successCallback();
				}
			}, false);
            mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
}
