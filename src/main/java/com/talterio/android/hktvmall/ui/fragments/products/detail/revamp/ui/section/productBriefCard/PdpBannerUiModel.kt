/*
 * Banner states: a Plus banner carrying a membership flag and price text, or a PPP banner with no
 * data.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

sealed class PdpBannerUiModel {
    data class PlusBanner(val isPlusMember: Boolean, val price: String) : PdpBannerUiModel()
    data object PppBanner: PdpBannerUiModel()
}
