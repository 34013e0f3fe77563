/*
 * Defines the closed set of events a product detail page can report, as one type. Most cases wrap
 * an event from one page section, the top bar, the bottom menu or the error view, so each part
 * keeps its own event type while a single receiver gets them all. The remaining cases carry a
 * scroll direction, top bar mode, product or traction value directly.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.BottomMenuAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling.PdpErrorAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna.QAAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.ReviewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductBriefAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoSectionAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.SimilarSkuAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode

/**
 * Being sealed, every case is declared here, so a Kotlin when over this type can be exhaustive
 * without an else branch, and adding a case makes such a when fail to compile until it is handled.
 */
sealed interface PdpRevampViewAction {
    /**
     * Each wrapper is a data class, so two instances with equal inner actions compare equal.
     */
    data class OnProductBriefSectionAction(val action: ProductBriefAction) : PdpRevampViewAction
    data class OnTopBarAction(val action: TopBarAction) : PdpRevampViewAction
    data class OnBottomMenuAction(val action: BottomMenuAction) : PdpRevampViewAction
    data class OnQAAction(val action: QAAction) : PdpRevampViewAction
    data class OnReviewAction(val action: ReviewAction) : PdpRevampViewAction
    data class OnSimilarSkuAction(val action: SimilarSkuAction) : PdpRevampViewAction
    data class OnSameStoreAction(val action: SameStoreAction) : PdpRevampViewAction
    data class OnKocAction(val action: KocAction) : PdpRevampViewAction
    data class OnPromoAction(val action: PromoSectionAction) : PdpRevampViewAction
    data class OnMediaAction(val action: MediaAction) : PdpRevampViewAction
    data class OnErrorAction(val action: PdpErrorAction) : PdpRevampViewAction

    /**
     * Unlike the wrappers above, these cases hold their value directly rather than a nested
     * section action.
     */
    data class OnScrollDirectionChanged(val scrollDirection: ScrollDirection) : PdpRevampViewAction
    data class OnToolBarChanged(val topTopBarMode: TopBarMode) : PdpRevampViewAction
    data class OnClickLegacyPdp(val sku: OCCProduct) : PdpRevampViewAction
    data class OnTraction(val action: PdpTraction) : PdpRevampViewAction
}
