/*
 * Holds an image variant picker's title, options and selected id, plus the handler that receives
 * selection actions.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

data class ImageVariantSpec(
    override val title: String,
    val options: List<ImageVariantOption>,
    val selectedId: String?,
    val onSelect: (ProductBriefAction) -> Unit,
) : ProductVariantSpec
