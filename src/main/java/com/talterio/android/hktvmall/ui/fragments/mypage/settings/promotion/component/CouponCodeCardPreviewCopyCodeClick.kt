/*
 * Zero-argument callback object delegating to an empty lambda, so invoking it does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

internal object CouponCodeCardPreviewCopyCodeClick: () -> Unit by({})
