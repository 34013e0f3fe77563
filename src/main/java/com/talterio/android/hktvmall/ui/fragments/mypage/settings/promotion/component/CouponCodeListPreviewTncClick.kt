/*
 * Callback accepting a String that ignores it and returns Unit without side effects.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

internal object CouponCodeListPreviewTncClick : Function1<String, Unit> by({})
