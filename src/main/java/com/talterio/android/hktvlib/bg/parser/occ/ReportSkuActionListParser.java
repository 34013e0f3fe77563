/*
 * Parses the last "report_sku_action_list" response into a ReportSkuActionListResp on a new
 * thread, then posts the result to Callback through mInternalHandler. parseAll forwards to
 * parseLast. The success path passes the parse result on directly. The failure path first checks
 * the raw text for a Hybris maintenance payload.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuActionListResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReportSkuActionListParser extends HKTVParser{
	/**
	 * Created with the field initializer, so it uses the Looper of the thread that constructs the
	 * parser.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	@Override
	public boolean parseAll(Bundle data) {
		return parseLast(data);
	}

	@Override
	public boolean parseLast(Bundle data) {
		try {
			String jsonResp = getLastResponse(data, "report_sku_action_list");
			new Thread(new Parser(jsonResp)).start();
			// true means a worker thread was started, not that parsing will succeed.
			return true;
		} catch (BundleKeyNotFoundException e) {
			// Only a missing key is caught here, and in that case no thread starts.
			return false;
		}
	}

	public void setCallback(Callback callback){
		mCallback = callback;
	}

	private class Parser implements Runnable {
		private final String mResponse;
		private ReportSkuActionListResp mReportSkuActionListResp;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}

		@Override
		public void run() {
			try {
				// A null parse result is not checked and reaches onSuccess as null.
				mReportSkuActionListResp = GsonUtils.get().fromJson(mResponse, ReportSkuActionListResp.class);
				if(mInternalHandler!=null)
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mCallback!=null)
								mCallback.onSuccess(mReportSkuActionListResp);
						}
					});
			} catch(Exception e) {
				// For a maintenance response, the failure becomes a HybrisMaintenanceException
				// holding onHybrisError's output instead of the Gson exception.
				if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse))
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				else
					mException = e;
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
	}

	public interface Callback {
		public void onSuccess(ReportSkuActionListResp reportSkuActionListResp);
		public void onFailure(Exception e);
	}
}
