/*
 * Holds optional drawable overrides for cart buttons; a null field means the default is used.
 */
package com.talterio.android.hktvmall.ui.utils.occ

import androidx.annotation.DrawableRes

data class CartButtonRes(
    @DrawableRes val addToCartRes: Int? = null,
    @DrawableRes val openInNewRes: Int? = null,
    @DrawableRes val notifiableRes: Int? = null,
)
