package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.BottomMenuItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard.DetailSectionStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoMergeStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreStruct

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.ISimilarSku
import kotlinx.coroutines.flow.Flow

/**
 * Aggregated page content for the PDP revamp screen.
 */
data class PdpContent(
    val mockData: List<Int> = listOf(),

    /** OCC product data. */
    val sku: OCCProduct? = null,

    val skuVariantSelected: IndiaJSONArray? = null,
    val cartButtonCase: CartButtonCase? = null,

    val mediaStruct: MediaStruct? = null,
    val similarSkuPagingFlow: Flow<PagingData<ISimilarSku>>? = null,
    val productBriefSection: List<ProductBriefCardItem>? = null,

    val detailSection: DetailSectionStruct? = null,

    val promoMergeStruct: PromoMergeStruct? = null,

    val communityStruct: CommunityStruct? = null,

    val bottomMenuItem: BottomMenuItem? = null,

    val sameStoreStruct:SameStoreStruct? = null
)
