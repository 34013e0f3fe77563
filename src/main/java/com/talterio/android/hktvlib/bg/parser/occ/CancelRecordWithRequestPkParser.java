/*
 * Deserialises the "cancel_report_sku_with_pk" response into a ReportSkuCancelReportResp with
 * GsonUtils and delivers it asynchronously. parseLast, also reached through parseAll, starts a new
 * thread with its own Parser for each call. The result is posted back through the Handler created
 * in the constructor, so callbacks run on the constructing thread. Failures go to onFailure, and a
 * server maintenance response is turned into a HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCancelReportResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class CancelRecordWithRequestPkParser extends HKTVParser {
	private Handler mInternalHandler;
	private Callback mCallback;
	
	public CancelRecordWithRequestPkParser(){
		mInternalHandler = new Handler();
	}
	
	@Override
	public boolean parseAll(Bundle bundle) {
		return parseLast(bundle);
	}

	/**
	 * Returns false only when the bundle lacks the key; otherwise it returns true before parsing
	 * has finished.
	 */
	@Override
	public boolean parseLast(Bundle bundle) {
		try{
			String response = getLastResponse(bundle, "cancel_report_sku_with_pk");
			new Thread(new Parser(response)).start();
		}catch(BundleKeyNotFoundException e){
			return false;
		}
        return true;
	}
	
	public void setCallback(Callback callback){
		mCallback = callback;
	}
	
	private class Parser implements Runnable{
        private final String mResponse;
		private ReportSkuCancelReportResp mReportSkuCancelReportResp;
		private Exception mException;
		
		public Parser(String response){
            mResponse = response;
		}
		
		@Override
		public void run() {
			try{
				// The parsed object is kept on this Parser rather than on the outer parser, so
				// overlapping calls each deliver their own result.
				mReportSkuCancelReportResp = GsonUtils.get().fromJson(mResponse, ReportSkuCancelReportResp.class);
				if(mInternalHandler != null){
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mCallback != null){
								mCallback.onSuccess(mReportSkuCancelReportResp);
							}
						}
					});
				}
			}catch(Exception e){
                // A maintenance response becomes a HybrisMaintenanceException built from that
                // response; anything else reports the Gson error itself.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null){
							mCallback.onFailure(mException);
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * Called on the Handler's thread, and only if a callback is set at the moment the post runs.
	 */
	public interface Callback{
		void onSuccess(ReportSkuCancelReportResp reportSkuCancelReportResp);
		void onFailure(Exception e);
	}
}
