package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R

/** Similar item data type. */
data class SimilarSku(
    override val sku: OCCProduct,
    override val imgUrl: Any? = sku.productImage?.firstOrNull() ?: R.drawable.ic_hktv_placeholder_square,
) : ISimilarSku
