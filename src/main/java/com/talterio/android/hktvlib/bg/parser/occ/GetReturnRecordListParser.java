/*
 * Parses the last response stored under "get_valid_sku_list" into a ReturnRecordResp on a new
 * thread and reports it through Callback on the thread that created this parser. parseLast starts
 * the Parser thread and returns at once. On success, the parsed value, even null, goes to
 * onSuccess. When parsing throws, a Hybris maintenance payload in the raw text becomes a
 * HybrisMaintenanceException, and any other exception is passed on as thrown.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetReturnRecordListParser  extends HKTVParser {

	public interface Callback {
		void onSuccess(ReturnRecordResp returnRecord);
		void onFailure(Exception e);
	}

	private Callback mCallback;
	/**
	 * The Handler binds to the creating thread's Looper, so callbacks arrive on that thread and
	 * not on the parsing thread.
	 */
	private Handler mInternalHandler = new Handler();

	public void setCallback(Callback callback){
		mCallback = callback;
	}
	
	@Override
	public boolean parseAll(Bundle b) {
		return parseLast(b);
	}

	@Override
	public boolean parseLast(Bundle b) {
		try {
			// A missing key throws BundleKeyNotFoundException, which returns false and starts no
			// thread.
			final String response = getLastResponse(b, "get_valid_sku_list");

            Thread thread = new Thread(new GetReturnRecordListParser.Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {

        /**
         * The worker thread writes this field before posting, and the posted Runnable reads it on
         * the Handler's thread.
         */
        private ReturnRecordResp mReturnRecord;
        private final String mResponse;
        private Exception mException;

        public Parser(String response) {

            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // A null result, for example from a null input, reaches onSuccess unchanged.
                mReturnRecord = GsonUtils.get().fromJson(mResponse, ReturnRecordResp.class);

                if (mInternalHandler != null) {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReturnRecord);
                            }
                        }
                    });
                }

            } catch (Exception e) {

                // The maintenance check reads the raw response text, so it applies whatever caused
                // the parse to fail.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else {
                    mException = e;
                }
                // Delivery is posted so that onFailure runs on the Handler's thread. mCallback is
                // checked there, and a null callback drops the failure.
                mInternalHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }

        }

    }

}
