/*
 * Collects paginated message-center responses into one map keyed by message id, in the order the
 * ids were first seen, and hands listeners a fresh list copy. parseAll empties the map and
 * re-parses every stored response, while parseLast adds only the newest page to what is already
 * there. Parsing runs on a new thread, and the result is posted through a Handler to the thread
 * that built the parser. mLock keeps the parsing thread, removeItem, readItem and the success
 * callback from touching the map at the same time.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessagesParser extends HKTVPaginationParser {
	

	/**
	 * LinkedHashMap keeps first-insertion order on re-put: pages with ids 5,7 then 7,9 give order
	 * 5,7,9, and id 7 holds the second page's values.
	 */
	private LinkedHashMap<Long, Message> mList = new LinkedHashMap<Long, Message>();
	
	private Callback mCallback;
	private Object mLock = new Object();
	/**
	 * The Handler is bound to the Looper of the constructing thread, so the parser must be created
	 * on a thread that has one, and callbacks run there.
	 */
	private Handler mInternalHandler = new Handler();

	

	/**
	 * 
	 * Parse ALL data fetched from server.
	 * 
	 * @param data {@link Bundle}
	 * @return true if the responses were found and parsing has started.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		try {
			List<String> jsonList = getAllResponse(data, "message-center-get-messages");
			synchronized (mLock) {
				// Cleared under the lock before the thread starts, so a full re-parse drops
				// messages that no stored response still holds.
				mList.clear();
			}
			Thread parser = new Thread(new Parser(jsonList));
			parser.start();
			return true;
		}catch(BundleKeyNotFoundException e) {
			return false;
		}
	}
	
	
	/**
	 * Parse the LAST data fetched from server. 
	 * 
	 * Parse all data must call parseAll(). 
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		try {
			String jsonStrings = getLastResponse(data, "message-center-get-messages");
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
			// Boxed to Long to match the map key; an id that is not present leaves the map
			// unchanged.
			mList.remove(Long.valueOf(m.messageId));
			return HashMapUtils.getList(mList);
		}
	}
	
	public List<Message> readItem(Message m) {
		synchronized (mLock) {
			try {
				// If the id is absent, get returns null and the dereference throws; the catch
				// prints it and the list comes back unchanged.
				mList.get(m.messageId).read = true;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return HashMapUtils.getList(mList);
		}
	}
	
	public List<Message> getItem() {
		// Returns null rather than an empty list when nothing is stored.
		if(mList == null || mList.isEmpty())
			return null;
		else 
			return HashMapUtils.getList(mList);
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
		// Also drops the stored responses under this key, so a later parseAll starts from nothing.
		clearAllResponse(data, "message-center-get-messages");
	}
	
	public interface Callback {
		public void onSuccess(List<Message> messages);
		public void onFailure(Exception e);
	}
	
	
    private class Parser implements Runnable {
    	private List<String> mResponses;
    	private String mCurrent;
		private Exception mException;
		private int mCount;
    	
		@Override
		public void run() {
			try {
				for(String j : mResponses) {
					// mCurrent records the response being parsed so the catch can test that exact
					// string for a maintenance error; pages parsed before a failure stay in the
					// map.
					parseJSON(mCurrent = j);
				}
				
				// Posted only after every response parsed; the list is built under the lock so it
				// reflects a complete page.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mLock) {
							if(mCallback != null)
								mCallback.onSuccess(HashMapUtils.getList(mList));
						}
					}
				});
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
    	
    	public Parser(List<String> responses) {
    		this.mResponses = responses;
    	}
    	
    	public Parser(String response) {
    		// Wraps the single response so both constructors share the same loop in run.
    		this.mResponses = new ArrayList<String>() {{ add(response); }};
    	}
    	
    	private void parseJSON(String jsonString) {
    		try {
    			// Holding the lock for the whole page makes removeItem and readItem wait until the
    			// page is merged.
    			synchronized (mLock) {
	    			IndiaJSONObject root = new IndiaJSONObject(jsonString);
	    			
	    			IndiaJSONArray messages = root.getJSONArray("messages");
	    			parseMessages(messages);
	    			
	    			IndiaJSONObject pagination = root.getJSONObject("pagination");
	    			parsePagination(pagination);
    			}
    		}
    		finally {
    		}
    	}
    	
    	private void parseMessages(IndiaJSONArray messages) {
    		for (int i=0;i<messages.length();i++) {
    			IndiaJSONObject m = messages.getJSONObject(i);
    			Message message = new Message();
    			message.messageId = m.getLong("messageId");
    			message.content = m.getString("content");
    			message.url = m.getString("url");
    			message.iconType = m.getString("iconType");
    			message.timeStamp = m.getLong("timestamp");
    			message.read = m.getBoolean("read");
    			message.iconUrl = m.getString("iconUrl");
    			message.color = m.getString("color");
    			message.name = m.getString("name");
    			message.subTypeCode = m.getString("subTypeCode");
    			mList.put(message.messageId, message);
    		}
    	}
    	
    	private void parsePagination(IndiaJSONObject pagination) {
			// Each page overwrites the totals, so after a multi-page parse they come from the last
			// response in the list.
			setTotal(pagination.getInt("totalResults"));
			setTotalPage(pagination.getInt("totalPages"));
    	}
    }
}
