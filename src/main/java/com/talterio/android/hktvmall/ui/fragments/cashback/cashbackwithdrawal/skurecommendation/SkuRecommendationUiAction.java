/*
 * Empty marker type for actions from the SKU recommendation UI.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation;

public interface SkuRecommendationUiAction {}
