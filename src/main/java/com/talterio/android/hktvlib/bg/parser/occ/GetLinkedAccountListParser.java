/*
 * Reads the linked family account list response from a Bundle and, on a worker thread, builds a
 * LinkedFamilyAccount holding one LinkedAccount per entry under data.linkedAccounts. parseAll
 * fetches the string with getLastResponse and starts Parser. Parser's run() calls parseJSON, then
 * posts onSuccess or onFailure through the handler to the thread that created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.LinkedAccount;
import com.talterio.android.hktvlib.bg.objects.LinkedFamilyAccount;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetLinkedAccountListParser extends HKTVParser {

	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * Tied to the Looper of the constructing thread, which must have one, and all callbacks are
	 * delivered there.
	 */
	private Handler mInternalHandler = new Handler();

	public GetLinkedAccountListParser() {
		super();
	}

	public interface Callback {
		void onSuccess(LinkedFamilyAccount data);

		void onFailure(Exception e);
	}

	@Override
	public boolean parseAll(Bundle bundle) {

		try {

			String response;

			// A missing bundle key gives false straight away. Any other problem surfaces later
			// through onFailure.
			response = this.getLastResponse(bundle, "get-linked-account-list");

			Thread thread = new Thread(new Parser(response));
			thread.start();

			return true;

		} catch (BundleKeyNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		return this.parseAll(bundle);
	}

	private class Parser implements Runnable {

		private Exception mException;
		private String mResponse;
		private LinkedFamilyAccount mLinkedFamilyAccount;

		public Parser(String response) {
			this.mResponse = response;
		}

		// Parse errors propagate so that run() reports them through onFailure
		private void parseJSON(String jsonData) throws JSONException {
			IndiaJSONObject json = new IndiaJSONObject(jsonData);
			// Parsing is serialized on the parser-wide mLock, so two Parser threads started from
			// the same instance read their replies one at a time. If data or linkedAccounts is
			// null, mLinkedFamilyAccount stays null and onSuccess receives null.
			synchronized (mLock) {

				IndiaJSONObject data = json.getJSONObject("data");
				if (data != null) {
					IndiaJSONArray linkedAccounts = data.getJSONArray("linkedAccounts");
					this.parseLinkedAccount(linkedAccounts);
				}
			}
		}

		private void parseLinkedAccount(IndiaJSONArray linkedAccounts) {
			if (linkedAccounts != null) {

				// A new result object per parse. Null array entries are skipped, so the list can
				// hold fewer accounts than the array length.
				mLinkedFamilyAccount = new LinkedFamilyAccount();
				List<LinkedAccount> linkedAccountList = new ArrayList<LinkedAccount>();

				for (int accountNum = 0; accountNum < linkedAccounts.length(); accountNum++) {
					IndiaJSONObject jsonNext = linkedAccounts.getJSONObject(accountNum);

					if (jsonNext != null) {
						LinkedAccount linkedAccount = new LinkedAccount();
						linkedAccount.setLinkageName(jsonNext.getString("linkage_name"));
						linkedAccount.setIconUrl(jsonNext.getString("linkage_icon_url"));
						linkedAccount.setLinkageRef(jsonNext.getString("linkageRef"));
						// The three quota and amount fields are read as ints; a missing key fails
						// the whole parse instead of defaulting.
						linkedAccount.setQuotaCount(jsonNext.getInt("payment_quota_monthly_max"));
						linkedAccount.setRemainQuota(jsonNext.getInt("payment_quota_remain"));
						linkedAccount.setQuotaAmount(jsonNext.getInt("payment_max_amount"));
						linkedAccount.setDevice_model(jsonNext.getString("device_model"));

						linkedAccountList.add(linkedAccount);
					}
				}

				mLinkedFamilyAccount.setLinkedAccounts(linkedAccountList);
			}
		}

		@Override
		public void run() {
			try {

				this.parseJSON(mResponse);

				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							// Runs on the handler thread after parseJSON has finished, so it sees
							// the fully built account or null.
							mCallback.onSuccess(mLinkedFamilyAccount);
						}
					}
				});
			} catch (Exception e) {

				// A maintenance reply is wrapped in HybrisMaintenanceException; any other parse
				// error goes to onFailure as it is.
				if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				} else {
					mException = e;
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

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
}
