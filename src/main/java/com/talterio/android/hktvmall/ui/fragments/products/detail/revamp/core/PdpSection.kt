/*
 * Defines a closed set of section types, so a `when` over PdpSection can cover every case without
 * an else branch. Most variants are immutable data classes whose defaults let a section be built
 * with no arguments. The three community variants also implement CommunitySection through their
 * two radius flags. The fieldless variants are singletons.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunitySection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard.DetailSectionStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoMergeStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreStruct

sealed interface PdpSection {
    data class MediaCarousel (
        val mediaList: List<MediaItem> = emptyList(),
        val maskImageRes: Int? = null,
        val isCircularScroll: Boolean = true,
        val isMockMode: Boolean = false,
    ) : PdpSection

    data class NestedGridSection(
        val idxList: List<Int> = emptyList(),
    ) : PdpSection

    data class PromotionSection(
        val isMockMode: Boolean = false,
        val data: PromoMergeStruct = PromoMergeStruct(),
    ) : PdpSection

    /**
     * Unlike the other data classes, this one has no default, so callers must always pass the item
     * list, though an empty list is still accepted.
     */
    data class ProductBriefCardSection (
        val items: List<ProductBriefCardItem>
    ) : PdpSection

    data class ProductDetailCardSection(
        val data: DetailSectionStruct = DetailSectionStruct(),
    ) : PdpSection

    /**
     * data is nullable but defaults to a new CommunityStruct, so it is null only when a caller
     * passes null explicitly; both radius flags default to false.
     */
    data class ReviewsSection(
        val isMockMode: Boolean = false,
        val data: CommunityStruct? = CommunityStruct(),
        override val topRadius: Boolean = false,
        override val bottomRadius: Boolean = false
    ) : PdpSection, CommunitySection

    data class KocSection(
        val data: CommunityStruct? = CommunityStruct(),
        override val topRadius: Boolean = false,
        override val bottomRadius: Boolean = false
    ) : PdpSection, CommunitySection

    data class QASection(
        val data: CommunityStruct? = CommunityStruct(),
        override val topRadius: Boolean = false,
        override val bottomRadius: Boolean = false
    ) : PdpSection, CommunitySection

    data class SameStoreSection(
        val isMockMode: Boolean = false,
        val sameStoreStruct: SameStoreStruct = SameStoreStruct()
    ) : PdpSection

    data class SimilarSkuSection(
        val isMockMode: Boolean = false
    ) : PdpSection

    data class MockSection (
        val mockIdxList: List<Int> = emptyList()
    ) : PdpSection

    /**
     * These variants carry no fields, so each is one shared instance; data object also gives each
     * an equals and a toString that prints the bare name.
     */
    data object LegacyPdpSection : PdpSection

    data object DividerSection : PdpSection

    data object SpaceSection : PdpSection
}
