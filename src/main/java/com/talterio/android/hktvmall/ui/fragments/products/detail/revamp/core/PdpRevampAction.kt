/*
 * Describes the actions for the revamped product detail page as one closed set of types. Because
 * the interface is sealed, a `when` over PdpRevampAction can be exhaustive without an else branch,
 * so adding a subtype makes every such `when` handle it. Data classes give value equality, so two
 * actions with equal payloads compare equal.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.AccButtonCase

sealed interface PdpRevampAction {
    data class Refresh(val skuId: String?): PdpRevampAction

    /**
     * Each Provide action carries a nullable product, so whatever receives it has to handle a null
     * product.
     */
    data class ProvideMediaList(val sku: OCCProduct?): PdpRevampAction

    data class ProvideKoc(val sku: OCCProduct?): PdpRevampAction

    data class ProvidePromotionList(val sku: OCCProduct?): PdpRevampAction

    data class ProvideCartButtonCase(val sku: OCCProduct?): PdpRevampAction
    data class ProvideProductBriefCardSections(val sku: OCCProduct?): PdpRevampAction

    data class ProvideSameStoreSection(val sku: OCCProduct?): PdpRevampAction

    data class ProvideSimilarSkuList(val sku: OCCProduct?): PdpRevampAction

    data class ProvideBottomMenuItem(val sku: OCCProduct?): PdpRevampAction

    data class ProvideReviewList(val sku: OCCProduct?): PdpRevampAction

    data class ProvideQAList(val sku: OCCProduct?): PdpRevampAction

    data class ProvideDetailSection(val sku: OCCProduct?): PdpRevampAction

    data class SendReviewUserReaction(val userReaction: UserReaction): PdpRevampAction

    data class ChangeAmount(val accAction: AccButtonCase): PdpRevampAction

    data class SubmitReportReview(val reviewId: String, val reasonId: String): PdpRevampAction

    data class GetReportReasonList(val reviewId: String): PdpRevampAction

    /**
     * Actions without parameters are data objects, each a single instance with a readable
     * toString.
     */
    data object DismissReport: PdpRevampAction

    data object InvertMockMode: PdpRevampAction

    data class SelectExtendedWarranty(val isSelected: Boolean): PdpRevampAction
}
