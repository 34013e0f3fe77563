/*
 * Reads the "register_guest_sns_account" response and, on a worker thread, extracts either a
 * password or an error message, then posts the outcome to a Callback on the handler's looper
 * thread. parseAll defers to parseLast, which returns false if anything throws while fetching the
 * response or starting the thread. Parser takes no lock: its fields are written before the post
 * and read only inside the posted task.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class RegisterGuestSnsAccountParser extends HKTVParser {


	public interface Callback {
		void onSuccess(String password);
		void onFailure(Exception e);
	}

	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public RegisterGuestSnsAccountParser() {
	}

	@Override
	public boolean parseAll(Bundle bundle) {
		return parseLast(bundle);
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		try {
			String jsonString = getLastResponse(bundle, "register_guest_sns_account");
			Thread thread = new Thread(new Parser(jsonString));
			thread.start();
			return true;

		}catch (Exception ex) {
			return false;
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * As a non-static inner class it can only be built from an enclosing parser instance, whose
	 * handler and callback it uses.
	 */
	public class Parser implements Runnable {

		private final String mResponse;

		private Exception mException;
		private boolean mResult;
		private String mMessage;
		private String mPassword;

		public Parser(String response) {
			mResponse = response;
		}

		private void parseJSON(String response) throws Exception {
			IndiaJSONObject jsObj = new IndiaJSONObject(response);
			// An "errors" body is sent to onFailure with the kept error message.
			if(jsObj.has("errors"))
			{
				mResult = false;
				IndiaJSONArray errorsArray = jsObj.getJSONArray("errors");
				// Each pass overwrites mMessage, so only the last entry's message is kept. For two
				// errors "A" then "B" the failure carries "B"; an empty array leaves it null.
				for(int i = 0; i < errorsArray.length(); i++)
				{
					mMessage = errorsArray.getJSONObject(i).optString("message");
				}
			}
			else
			{
				// Any body without "errors" counts as success, whether or not it has a "password"
				// field.
				mResult = true;
				mPassword = jsObj.optString("password");
			}
		}

		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							// An "errors" body parses without throwing, so its failure is built
							// here from mMessage and skips the maintenance check below.
							if (mResult)
								mCallback.onSuccess(mPassword);
							else
								mCallback.onFailure(new Exception(mMessage));
						}
					}
				});
			} catch (Exception e) {
				// Only bodies that throw while parsing reach this check; a maintenance payload
				// becomes a HybrisMaintenanceException.
				if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				}else{
					mException = e;
				}
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
	}
}
