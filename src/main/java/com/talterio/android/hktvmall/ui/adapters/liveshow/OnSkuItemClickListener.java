/*
 * Single-method callback that receives a product code and a product name.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

public interface OnSkuItemClickListener {
    void onSkuItemClick(String productCode, String productName);
}
