/*
 * Turns the last stores-map response in a bundle into a ThankfulGameStoreList on a worker thread
 * and reports it through a Callback. parseAll fetches the response text directly rather than
 * through a Finder, and parseLast simply delegates to it. The Parser builds one
 * ThankfulGameStoreDetails per store and attaches branch details only for stores with a non-empty
 * click-through. It then posts onSuccess or onFailure through a Handler bound to the constructing
 * thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameBranchDetails;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameStoreDetails;
import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameStoreList;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetThankfulGameStoreBranchParser extends HKTVParser {
	private Object mLock = new Object();
	/**
	 * Uses the Looper of the constructing thread, so that thread must have one; callbacks run
	 * there.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;
	
	public interface Callback {
		public void onSuccess(ThankfulGameStoreList _ThankfulGameStoreList);
		public void onFailure(Exception _Exception);
	}
	
	@Override
	public boolean parseAll(Bundle _Bundle) {
        // The response is read on the calling thread before any worker exists, so a missing key is
        // reported synchronously as false.
        String response;

        try {
            response = getLastResponse(_Bundle, "get-stores-map-details");
		} catch (BundleKeyNotFoundException _e) {
            return false;
        }

        // Only parsing runs on the new thread; each call starts an independent Parser holding its
        // own copy of the response string.
        new Thread(new Parser(response)).start();

		return true;
	}

	@Override
	public boolean parseLast(Bundle _Bundle) {
		// Both entry points read only the last response under the same key, so their results are
		// identical.
		return parseAll(_Bundle);
	}

	public void setCallback(Callback _Callback) {
		mCallback = _Callback;
	}
	
	private class Parser implements Runnable {
		private String mResponse;
		private ThankfulGameStoreList mThankfulGameStoreList;
		private Exception mException;
		
		public Parser(String _Response) {
            mResponse = _Response;
		}

		/**
		 * Every store in the array is kept, even one whose branch list ends up empty. Any missing
		 * field or failed read throws out of the whole parse.
		 */
		private ThankfulGameStoreList parseThankfulGameStoreList(IndiaJSONArray _StoresList) {
            ThankfulGameStoreList thankfulGameStoreList = new ThankfulGameStoreList();
            List<ThankfulGameStoreDetails> storesList = new ArrayList<>();

            for (int i = 0; i < _StoresList.length(); i++) {
                ThankfulGameStoreDetails thankfulGameStoreDetails = new ThankfulGameStoreDetails();
                IndiaJSONObject storesObject = _StoresList.getJSONObject(i);
                thankfulGameStoreDetails.setStoreId(storesObject.getString("storeId"));
                thankfulGameStoreDetails.setStoreName(storesObject.getString("storeName"));
                thankfulGameStoreDetails.setStoreClickThrough(storesObject.getString("storeClickThrough"));
                thankfulGameStoreDetails.setStorePromotion(storesObject.getString("storePromotion"));
                thankfulGameStoreDetails.setStoreImage(storesObject.getString("storeImage"));
                // Read for every store regardless of click-through, so a store without
                // storeBranches fails the parse even though its branches would be discarded.
                IndiaJSONArray storeBranches = storesObject.getJSONArray("storeBranches");
                List<ThankfulGameBranchDetails> branchedList = new ArrayList<>();
                for (int j = 0; j < storeBranches.length(); j++) {
                    IndiaJSONObject jsonObject = storeBranches.getJSONObject(j);
                    // Allocated per branch but only added when the store's click-through is
                    // non-empty.
                    ThankfulGameBranchDetails thankfulGameBranchDetails = new ThankfulGameBranchDetails();
                    // Branches are only listed for stores that have a click-through link
                    if (!TextUtils.isEmpty(storesObject.getString("storeClickThrough"))) {
                        // Store-level image, promotion text, id and click-through are copied into
                        // each branch. For example, a store with id S1 and three branches yields
                        // three branch objects whose master store id is S1. If that store's
                        // click-through is empty, the store is still listed but with zero
                        // branches.
                        thankfulGameBranchDetails.setBranchImage(storesObject.getString("storeImage"));
                        thankfulGameBranchDetails.setBranchDesc(storesObject.getString("storePromotion"));
                        thankfulGameBranchDetails.setMasterStoreId(storesObject.getString("storeId"));
                        thankfulGameBranchDetails.setClickThroughUrl(storesObject.getString("storeClickThrough"));
                        thankfulGameBranchDetails.setBranchAddress(jsonObject.getString("branchAddress"));
                        thankfulGameBranchDetails.setBranchName(jsonObject.getString("branchName"));
                        thankfulGameBranchDetails.setBranchOperationTimeFormatted(jsonObject.getString("branchOperationTimeFormatted"));
                        thankfulGameBranchDetails.setBranchId(jsonObject.getString("branchId"));
                        // Coordinates are read as doubles, so non-numeric values throw and fail
                        // the whole response.
                        thankfulGameBranchDetails.setLocationLat(jsonObject.getDouble("branchLocationLat"));
                        thankfulGameBranchDetails.setLocationLong(jsonObject.getDouble("branchLocationLong"));
                        thankfulGameBranchDetails.setBranchPhone(jsonObject.getString("branchPhone"));
                        branchedList.add(thankfulGameBranchDetails);
                    }
                }
                // Set even when the list is empty, so consumers get an empty list rather than
                // null.
                thankfulGameStoreDetails.setBranchsList(branchedList);
                storesList.add(thankfulGameStoreDetails);
            }

            thankfulGameStoreList.setStoresList(storesList);
            return thankfulGameStoreList;
        }

        private void parseJSON(String _Response) throws Exception {
            IndiaJSONObject jsonObject = new IndiaJSONObject(_Response);
            synchronized (mLock) {
                // The lock shared by all workers of this instance serialises the assignment with
                // any concurrent parse.
                mThankfulGameStoreList =  parseThankfulGameStoreList(jsonObject.getJSONArray("stores"));
            }
        }

		@Override
		public void run() {
			try {
                parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mThankfulGameStoreList);
						}
					}
				});
			} catch (Exception _e) {
                // The same single response that failed to parse is checked for maintenance. A
                // match is wrapped as HybrisMaintenanceException; otherwise the original exception
                // is delivered.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = _e;
                }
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
