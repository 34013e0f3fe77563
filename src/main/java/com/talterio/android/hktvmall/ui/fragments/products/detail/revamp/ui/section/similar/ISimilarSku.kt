package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Similar-product entry pairing an image source, typed Any?, with the product it opens.
 */
interface ISimilarSku {
    val imgUrl: Any?
    val sku: OCCProduct
}
