/*
 * Single flag telling whether the mainland free-shipping tag is displayed.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

data class MainlandFreeShippingTagUiModel(
    val displayFreeShippingTag: Boolean
)
