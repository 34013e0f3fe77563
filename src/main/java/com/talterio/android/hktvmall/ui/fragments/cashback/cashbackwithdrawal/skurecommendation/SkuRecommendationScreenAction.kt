/*
 * Defines the closed set of actions the SKU recommendation screen can emit: two carry the tapped
 * OCCProduct, and two are argument-free navigation signals, so `when` matches stay exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface SkuRecommendationScreenAction {

    data class PromotionClick(val occProduct: OCCProduct) : SkuRecommendationScreenAction

    data class NavigateToProductDetail(val occProduct: OCCProduct) : SkuRecommendationScreenAction

    data object NavigateBack : SkuRecommendationScreenAction

    data object NavigateToMallDollarWithdrawal : SkuRecommendationScreenAction
}
