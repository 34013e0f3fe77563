/*
 * Turns the last "report_sku_list" response into a ReportProblemResp on a worker thread and
 * reports it through Callback on the Looper thread that built the parser. parseLast forwards to
 * parseAll, which starts a Parser runnable. On a parse exception, the raw response is checked for
 * a Hybris maintenance payload before onFailure is posted.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblemResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReportProblemsParser extends HKTVParser {
	private Callback mCallback;
	private Handler mInternalHandler;
	
	public ReportProblemsParser() {
		// The Handler takes the constructing thread's Looper, which is where the callbacks run.
		mInternalHandler = new Handler();
	}
	
	@Override
	public boolean parseAll(Bundle data) {
		try {
			String response = getLastResponse(data, "report_sku_list");
			new Thread(new Parser(response)).start();
			return true;
		} catch (BundleKeyNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	private class Parser implements Runnable {
		private String mResponse;
		private Exception mException;
		
		public Parser(String response) {
			mResponse = response;
		}

		@Override
		public void run() {
			try {
				// Declared final so that the posted runnable can capture it.
				final ReportProblemResp resp = GsonUtils.get().fromJson(mResponse, ReportProblemResp.class);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no callback set, nothing happens; a null resp is reported as
						// onFailure with a new NullPointerException.
						if(mCallback != null) 
							if(resp != null)
								mCallback.onSuccess(resp);
							else
								mCallback.onFailure(new NullPointerException());
					}
				});
			} catch(Exception e) {
				// A maintenance payload is reported as a HybrisMaintenanceException built from
				// onHybrisError's result; any other failure passes the original exception on.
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
		public void onSuccess(ReportProblemResp resp); 
		public void onFailure(Exception e);
	}
}
