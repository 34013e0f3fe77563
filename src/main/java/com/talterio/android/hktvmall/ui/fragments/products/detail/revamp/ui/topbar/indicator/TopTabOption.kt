/*
 * Defines the closed set of tabs for the revamped product detail top bar, each carrying a string
 * resource id for its label; being sealed, a `when` over it can be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator

import com.talterio.android.hktvmall.R

sealed interface TopTabOption{
    /**
     * Supplied by each option's constructor default, so callers normally write e.g. SkuReview()
     * without arguments.
     */
    val nameRes:Int

    /**
     * As data classes, two default-built instances of one option compare equal.
     */
    data class SkuOverview(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_overview
    ):TopTabOption

    data class SkuReview(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_review
    ):TopTabOption

    data class SkuQnA(
        override val nameRes: Int = R.string.pdp_revamp_tab_qna
    ):TopTabOption

    data class SkuDetail(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_detail
    ):TopTabOption

    data class SimilarSku(
        override val nameRes: Int = R.string.pdp_revamp_tab_similar_sku
    ):TopTabOption

    data class UserSharing(
        override val nameRes: Int = R.string.pdp_revamp_tab_user_share
    ):TopTabOption

    data class SkusInSameStore(
        override val nameRes: Int = R.string.pdp_revamp_tab_same_store_skus
    ):TopTabOption

    /**
     * Reuses the overview label; mockTitle overrides the TabShowInMockOnly member and gives the
     * three options implementing it distinct text.
     */
    data class MockPoC(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_overview,
        override val mockTitle:String = "MockPoC",
    ):TopTabOption, TabShowInMockOnly

    data class HybrisPdp(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_overview,
        override val mockTitle:String = "HybrisPdp",
    ):TopTabOption, TabShowInMockOnly

    data class NestedListPoC(
        override val nameRes: Int = R.string.pdp_revamp_tab_sku_overview,
        override val mockTitle:String = "NestedListPoC",
    ):TopTabOption, TabShowInMockOnly

}
