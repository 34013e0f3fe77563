/*
 * Any type implementing this has to supply only a title string.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

interface ProductVariantSpec {
    val title: String
}
