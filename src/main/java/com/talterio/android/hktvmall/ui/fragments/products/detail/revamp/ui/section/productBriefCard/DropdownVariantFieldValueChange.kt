/*
 * Takes a changed field string and ignores it, so invoking it has no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

internal object DropdownVariantFieldValueChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
