/*
 * Fetches the e-catalog directory from the OCC API and turns each entry of its "catalogs" array
 * into an OCCECatalog, then hands the list or an exception to a Listener. get() creates a Caller.
 * The Caller runs at once if the OCC token is ready; otherwise it is queued on TokenUtils. It
 * issues the GET request with mParser. The parser's run() fills mList, and runUi() wraps the
 * outcome in a Runnable passed to setReturn. doReturn holds that Runnable back while paused and
 * posts it only once per result, so a result that arrives between onPause and onResume is
 * delivered on resume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCECatalog;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OCCListECatalogAPI extends HKTVAPI {
	private static final String TAG = "OCCListECatalogAPI";

	private Caller mCaller;
	private Listener mListener;

	private boolean mPausing = false;
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;

	/**
	 * The parse and the success callback both lock this list, so the listener never sees it half
	 * rebuilt. The listener receives this same instance, not a copy, so the next get() or parse
	 * empties it.
	 */
	private List<OCCECatalog> mList = new ArrayList<OCCECatalog>();
	private Handler mInternalHandler = new Handler();

	private ResponseParser mParser = new ResponseParser() {
		// Carries a parse failure from run() to the error Runnable built in runUi().
		private Exception mException = null;

		private void parseJSON(String content) throws JSONException {
			synchronized (mList) {
				mList.clear();
				IndiaJSONObject jsonObject = new IndiaJSONObject(content);
				IndiaJSONArray jsonArray = jsonObject.getJSONArray("catalogs");
				for (int i = 0; i < jsonArray.length(); i++) {
					IndiaJSONObject json = jsonArray.getJSONObject(i);
					IndiaJSONObject imageObject = json.getJSONObject("image");
					OCCECatalog d = new OCCECatalog();
					d.setUrl(json.getString("clickThroughUrl"));
					d.setName(json.getString("name"));
					d.setDescription(json.getString("description"));
					// When imageObject is null the catalog is still added, just without alt text
					// or image URL.
					if (imageObject != null) {
						d.setAltText(imageObject.getString("altText"));
						d.setImageUrl(imageObject.getString("url"));
					}
					mList.add(d);
				}

			}

		}

		@Override
		public boolean run(ResponseEntity entity) {
			try {
				String content = ResponseEntityHelper.getStringFromEntity(entity);
				if (StringUtils.isNullOrEmpty(content)) {
					// An empty body is turned into an exception so that it lands in the catch
					// below and reaches the listener through onException.
					throw new NullPointerException("No string content in return entity");
				}
				parseJSON(content);
				return true;
			} catch (Exception e) {
				// If the entity signals Hybris maintenance, the raw parse error is replaced by a
				// HybrisMaintenanceException built from the entity, so the listener can tell
				// maintenance apart from bad data.
				if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
				} else {
					mException = e;
				}
				return false;
			}
		}

		@Override
		public void runUi(boolean isParseSuccess, boolean isHttpSuccess, boolean isHttpResponseSuccess) {
			if (isParseSuccess) {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							synchronized (mList) {
								mListener.onSuccess(mList);
							}
						}
					}
				});
			} else {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onException(mException);
						}
					}
				});
			}
		}
	};

	private void doReturn() {
		// Posts only when not paused, not already posted for this result, and a result exists.
		// Example: if a result lands while paused, setReturn stores it and returns here early;
		// onResume clears mPausing and posts it; mReturned then stops a second onResume from
		// posting it again.
		if (mPausing || mReturned || mReturnRunnable == null) {
			return;
		}
		mInternalHandler.post(mReturnRunnable);
		mReturned = true;
	}

	private void setReturn(Runnable r) {
		// A new result replaces any pending one, and resetting mReturned lets it post even if the
		// previous result already went out.
		mReturnRunnable = r;
		mReturned = false;
		doReturn();
	}

	public void get() {
		mCaller = new Caller();
		if (TokenUtils.getInstance().isOCCTokenReady()) {
			mCaller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
		}
	}

	@Override
	public void onPause() {
		mPausing = true;
	}

	@Override
	public void onResume() {
		mPausing = false;
		doReturn();
	}

	@Override
	public void onStop() {
		if (mCaller != null) {
			mCaller.cancel();
		}
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;

		@Override
		public void cancel() {
			if (mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			if (mList != null) {
				mList.clear();
			}

			// The query string carries the parameters for the current OCC language code.
			String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_ECATALOG_DIRECTORY),
					OCCUtils.convertToQueryString(ParamUtils.getECategoriesParams(LanguageCodeUtils.getOCCLangCode())));
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
				@Override
				public void onParseSuccess() {

				}

				@Override
				public void onParseFail() {

				}

				@Override
				public void onException(final Exception e, final ResponseNetworkEntity entity) {
					// Only errors that OCCExceptionHandler does not handle itself (it returns
					// false) go to the listener. This Caller is passed to it as the cancellable
					// runnable for the request.
					if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
						setReturn(new Runnable() {
							@Override
							public void run() {
								if (mListener != null) {
									mListener.onException(e);
								}
							}
						});
					}
				}
				
			});
			// The app token is attached before get() sends the request.
			mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}

	}

	public static interface Listener {
		public void onSuccess(List<OCCECatalog> list);

		public void onException(Exception e);
	}
}
