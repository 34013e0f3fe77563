/*
 * Fetches the cart with one GET per get() call and reports the result or error to a listener
 * through the Handler. The Caller builds the URL from the OCC language code on the new OCC host,
 * sets both timeouts to 60 and adds the app token. Every response goes to the single mParser
 * instance, which reaches this object through getListener and deliverReturn. setReturn posts a
 * result at once unless paused; onResume posts the held result.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import java.util.List;
import org.apache.http.NameValuePair;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.HashMap;

/**
 * Fetches the cart; parsing is done by OCCGetCartResponseParser, which reaches back through the static
 * helpers below.
 */
@Deprecated
public class OCCGetCartAPI extends HKTVAPI {

	private static final String TAG = "OCCGetCartAPI";
	/**
	 * Same delivery gate as the other OCC calls: while paused the latest result waits in
	 * mReturnRunnable, and mReturned keeps it from being posted twice.
	 */
	private boolean mPausing = false;
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;

	private Handler mInternalHandler = new Handler();
	private Caller mCaller;
	private Listener mListener;
	/**
	 * One parser instance is created with this object and reused for every get.
	 */
	private ResponseParser mParser = new OCCGetCartResponseParser(this);

	/**
	 * Gives the parser access to the private mListener; the result is null when no listener has
	 * been set.
	 */
	static Listener getListener(OCCGetCartAPI api) {
		return api.mListener;
	}

	/**
	 * Routes the parser's result through setReturn so it follows the same pause rule as errors
	 * raised in the Caller.
	 */
	static void deliverReturn(OCCGetCartAPI api, Runnable runnable) {
		api.setReturn(runnable);
	}

	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;

		@Override
		public void run() {
			List<NameValuePair> params = ParamUtils.getCartParams(LanguageCodeUtils.getOCCLangCode());
			String apiTarget = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CART);
			String queryString = OCCUtils.convertToQueryString(params);
			String url = String.format("%s?%s", apiTarget, queryString);
			LogUtils.d(TAG, url);
			mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
				@Override
				public void onParseSuccess() {
				}

				@Override
				public void onParseFail() {
				}

				@Override
				public void onException(Exception e, ResponseNetworkEntity responseNetworkEntity) {
					// This Caller is passed as the cancellable, and the listener is told of the
					// error only when that call reports that no modal dialog was shown.
					boolean isModalDialogShowed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);
					if (!isModalDialogShowed) {
						setReturn(new Runnable() {
							@Override
							public void run() {
								if (null != mListener) {
									mListener.onException(e);
								}
							}
						});
					}
				}
			});
			// Both timeout arguments are set to 60 before the token is added and the GET is sent.
			mRequest.setTimeout(60, 60);
			mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}

		@Override
		public void cancel() {
			if (null != mRequest) {
				mRequest.cancel();
			}
		}

	}

	private void doReturn() {
		if (!mPausing && !mReturned && null != mReturnRunnable) {
			mInternalHandler.post(mReturnRunnable);
			mReturned = true;
		}
	}

	/**
	 * A newer result overwrites one still waiting while paused.
	 */
	private void setReturn(Runnable run) {
		mReturnRunnable = run;
		mReturned = false;
		doReturn();
	}

	/**
	 * Each call creates a new Caller without cancelling the previous one, and mCaller keeps only
	 * the newest, so onStop can cancel only that one.
	 */
	public void get() {
		Caller caller = new Caller();
		mCaller = caller;
		if (TokenUtils.getInstance().isOCCTokenReady()) {
			caller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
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
		if (null != mCaller) {
			mCaller.cancel();
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public interface Listener {
		public void onException(Exception e);

		public void onSuccess(OCCCart cart);
	}
}
