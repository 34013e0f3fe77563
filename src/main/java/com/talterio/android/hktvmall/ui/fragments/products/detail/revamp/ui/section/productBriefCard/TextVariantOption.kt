/*
 * Implements VariantOption as a plain value with an id, label and stock flag.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

data class TextVariantOption(
    override val id: String,
    override val label: String,
    override val inStock: Boolean
) : VariantOption
