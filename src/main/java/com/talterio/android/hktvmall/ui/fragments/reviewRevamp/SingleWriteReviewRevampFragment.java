package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import android.text.TextUtils;

/**
 * The write-review screen opened from a product page: the order's review screen, opened on this
 * product. The SKU (the variant) is the product code to open on; without one, the product id is.
 */
public class SingleWriteReviewRevampFragment extends BulkWriteReviewRevampFragment {

    public SingleWriteReviewRevampFragment() {
        // Fixed at construction: this screen always counts as opened from a product page.
        setFromPDP(true);
    }

    public void setProductID(String productId) {
        setProductString(productId);
    }

    public void setSkuID(String skuId) {
        // An empty SKU is ignored and keeps the product id; call setProductID first, or the id
        // overwrites the SKU.
        if (!TextUtils.isEmpty(skuId)) {
            setProductString(skuId);
        }
    }
}
