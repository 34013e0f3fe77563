/*
 * Holds a dropdown's options, the selected option id or null, and a callback that receives the
 * picked id.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

data class DropdownVariantSpec(
    override val title: String,
    val options: List<TextVariantOption>,
    val selectedId: String?,
    val onSelect: (String) -> Unit,
) : ProductVariantSpec
