/*
 * Reads the newest stored notifications response, turns it into a NotificationMsg with Gson on a
 * new thread, and posts the result to the callback through a Handler bound to the constructing
 * thread's Looper. parseAll does the same as parseLast, so pages are never merged. The class also
 * keeps a message map that removeItem and readItem change under mLock, and clear resets the total,
 * that map and the stored responses.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.hss.NotificationMsg;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.LinkedHashMap;
import java.util.List;

public class NotificationsParser extends HKTVPaginationParser {
	
	private LinkedHashMap<Long, Message> mList = new LinkedHashMap<Long, Message>();

	private Callback mCallback;
	private Object mLock = new Object();
	/**
	 * Created on the constructing thread, so both callbacks run on that thread's Looper.
	 */
	private Handler mInternalHandler = new Handler();


	/**
	 * 
	 * Parse the LAST data fetched from server; same as parseLast().
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		// Only the last response is read; earlier stored pages are ignored.
		return parseLast(data);
	}
	
	/**
	 * Parse the LAST data fetched from server. 
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		try {
			String jsonStrings = getLastResponse(data, "message_center_get_notifications");
			Thread parser = new Thread(new Parser(jsonStrings));
			parser.start();
			return true;
		}catch(BundleKeyNotFoundException e) {
			return false;
		}
	}
	
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	
	public List<Message> removeItem(Message m) {
		synchronized (mLock) {
			// Boxed to Long to match the map key; an unknown id leaves the map unchanged and still
			// returns a fresh list.
			mList.remove(Long.valueOf(m.messageId));
			return HashMapUtils.getList(mList);
		}
	}
	
	public List<Message> readItem(Message m) {
		synchronized (mLock) {
			try {
				// An unknown id makes get return null; the resulting exception is printed and the
				// list is returned as it was.
				mList.get(m.messageId).read = true;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return HashMapUtils.getList(mList);
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Clear all data fetched from server.
	 */
	@Override
	public void clear(Bundle data) {
		setTotal(0);
		mList.clear();
		clearAllResponse(data, "message_center_get_notifications");
	}
	
	public interface Callback {
		public void onSuccess(NotificationMsg messages);
		public void onFailure(Exception e);
	}
	
	
    private class Parser implements Runnable {
    	private String mResponses;
    	private String mCurrent;
		private Exception mException;
		private int mCount;
		private NotificationMsg mNotifiation;
    	
		@Override
		public void run() {
			try {
				mNotifiation = parseJSON(mResponses);
				// When Gson yields null, neither onSuccess nor onFailure is posted, so the caller
				// gets no callback.
				if(mNotifiation != null) {
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (mLock) {
								if(mCallback != null)
									mCallback.onSuccess(mNotifiation);
							}
						}
					});
				}
			}catch(Exception e) {
				if(OCCExceptionHandler.isHybrisMaintenanceException(mCurrent))
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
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
    	
    	public Parser(String responses) {
    		this.mResponses = responses;
    	}
    	
    	private NotificationMsg parseJSON(String jsonString) {
    		// Writes the whole raw response to the debug log before parsing.
    		LogUtils.d("NotificationsParser","jsonData: " + jsonString);
    		NotificationMsg notificationMsg = null;
			notificationMsg = GsonUtils.get()
					.fromJson(jsonString, NotificationMsg.class);
			return notificationMsg;
    	}
    }
}
