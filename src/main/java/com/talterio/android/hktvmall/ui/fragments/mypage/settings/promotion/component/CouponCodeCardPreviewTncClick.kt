/*
 * Zero-argument callback whose delegated empty lambda returns Unit with no side effects.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

internal object CouponCodeCardPreviewTncClick: () -> Unit by({})
