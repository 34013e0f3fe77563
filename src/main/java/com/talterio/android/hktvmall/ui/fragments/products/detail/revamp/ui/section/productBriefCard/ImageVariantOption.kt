/*
 * A variant option shown as an image, which adds an optional image URL to the shared id, label and
 * stock flag.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.Immutable

@Immutable
data class ImageVariantOption(
    override val id: String,
    override val label: String,
    override val inStock: Boolean,
    val imageUrl: String? = ""
) : VariantOption
