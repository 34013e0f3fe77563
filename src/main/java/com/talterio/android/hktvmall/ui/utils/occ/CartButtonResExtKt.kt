/*
 * Resolves each optional drawable of a possibly null CartButtonRes, falling back to a default
 * resource when either the object or the field is null; callers may pass their own default instead
 * of the built-in one.
 */
@file:JvmName("CartButtonResExtKt")

package com.talterio.android.hktvmall.ui.utils.occ

import androidx.annotation.DrawableRes
import com.talterio.android.hktvmall.R

fun CartButtonRes?.addToCartOrDefault(
    @DrawableRes defaultRes: Int = R.drawable.ic_waterfall_red_box_add_to_cart
): Int {
    return this?.addToCartRes ?: defaultRes
}

fun CartButtonRes?.notifiableOrDefault(
    @DrawableRes defaultRes: Int = R.drawable.ic_waterfall_red_box_notify_me
): Int {
    return this?.notifiableRes ?: defaultRes
}

fun CartButtonRes?.openInNewOrDefault(
    @DrawableRes defaultRes: Int = R.drawable.ic_waterfall_red_box_open_in_new
): Int {
    return this?.openInNewRes ?: defaultRes
}
