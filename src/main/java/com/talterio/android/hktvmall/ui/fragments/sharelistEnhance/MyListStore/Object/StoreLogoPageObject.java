/*
 * Holds one list of store logo entries handed in at construction and returns that same reference,
 * with no copy and no null check.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.Object;

import com.talterio.android.hktvlib.bg.objects.occ.StoreLogoList;

import java.util.List;

public class StoreLogoPageObject {
	private List<StoreLogoList> mStoreLogoList;
	public StoreLogoPageObject (List<StoreLogoList> storeLogoList) {
		this.mStoreLogoList = storeLogoList;
	}

	public List<StoreLogoList> getstoreLogoList() {
		return mStoreLogoList;
	}
	
}
