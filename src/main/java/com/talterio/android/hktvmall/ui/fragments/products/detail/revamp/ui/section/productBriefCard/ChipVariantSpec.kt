/*
 * Describes a titled chip selector: options, the selected id (nullable) and a callback given the
 * chosen id.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

data class ChipVariantSpec(
    override val title: String,
    val options: List<TextVariantOption>,
    val selectedId: String?,
    val onSelect: (String) -> Unit,
) : ProductVariantSpec
