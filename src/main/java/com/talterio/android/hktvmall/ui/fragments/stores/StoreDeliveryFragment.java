package com.talterio.android.hktvmall.ui.fragments.stores;

import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvmall.R;

/**
 * Shows the store's delivery and return policy of the store detail given through setStoreDetail before the view is created.
 */
public class StoreDeliveryFragment extends StoreTextFragment {

    public StoreDeliveryFragment() {
        // This page reuses the product page's shipping layout. Its GA screen becomes
        // "store_delivery_" plus the store code.
        super(R.layout.fragment_product_product_shipping, R.id.tvShippingText, "store_delivery");
    }

    @Override
    protected String getText(StoreDetail storeDetail) {
        return storeDetail.deliveryOrReturnPolicy;
    }
}
