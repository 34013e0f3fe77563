package com.talterio.android.hktvmall.ui.fragments.stores;

import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvmall.R;

/**
 * Shows the store's terms text of the store detail given through setStoreDetail before the view is created.
 */
public class StoreTCFragment extends StoreTextFragment {

    public StoreTCFragment() {
        // This page reuses the product page's store terms layout. Its GA screen becomes
        // "store_terms_" plus the store code.
        super(R.layout.fragment_product_product_store_tc, R.id.tvStoreTCText, "store_terms");
    }

    @Override
    protected String getText(StoreDetail storeDetail) {
        return storeDetail.storeTC;
    }
}
