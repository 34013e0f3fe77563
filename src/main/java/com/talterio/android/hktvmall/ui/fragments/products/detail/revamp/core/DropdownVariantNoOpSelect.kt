/*
 * Gives dropdown variant pickers a selection handler that accepts any option and changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core


/**
 * Text variant selection callback; the selected option id is ignored and nothing happens.
 */
internal object DropdownVariantNoOpSelect : (String) -> Unit {

    override fun invoke(
        it: String
    ) {

    }
}
