package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.MessageTypes;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the message type list response with Gson and delivers it on the handler's thread.
 */
public class MessageTypeParser extends HKTVParser {

	private Callback mCallback;
	/**
	 * Bound to the constructing thread's looper; callbacks run there.
	 */
	private Handler mInternalHandler = new Handler();

	
	/**
	 * 
	 * Parse the LAST data fetched from server.
	 * 
	 * This method is useful when the API is WITHOUT pagination function.
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		try {
			String json = getLastResponse(data, "message-center-message-message-type");
			Thread parser = new Thread(new Parser(json));
			parser.start();
			return true;
		}catch(BundleKeyNotFoundException e) {
			return false;
		}
	}
	

	
	/**
	 * Parse the LAST data fetched from server. 
	 * 
	 * This method is useful when the API is WITHOUT pagination function.
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);
	}
	
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	
	public interface Callback {
		public void onSuccess(MessageTypes messages);
		public void onFailure(Exception e);
	}
	
	
    /**
     * One runnable per response; the parsed result lives only in this instance, so concurrent
     * parses do not share state.
     */
    private class Parser implements Runnable {
    	private String mResponse;
		private Exception mException;
		
		private MessageTypes mMessageTypes;
		private boolean mResult;

		@Override
		public void run() {
			try {
				parseJson(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null) 
							mCallback.onSuccess(mMessageTypes);
					}
				});
			}catch(Exception e) {
				// A maintenance body replaces the parse error with HybrisMaintenanceException so
				// callers can tell downtime from bad data.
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
    	
    	public Parser(String response) {
    		this.mResponse = response;
    	}
    	
		private void parseJson(String jsonStrings) {
			mMessageTypes = GsonUtils.get()
					.fromJson(jsonStrings, MessageTypes.class);
		}
    }
}
