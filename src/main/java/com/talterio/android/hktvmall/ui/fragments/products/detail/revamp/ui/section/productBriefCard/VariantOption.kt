/*
 * An option supplies an id, a stock flag and a label.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

interface VariantOption {
    val id: String
    val inStock: Boolean
    val label: String
}
