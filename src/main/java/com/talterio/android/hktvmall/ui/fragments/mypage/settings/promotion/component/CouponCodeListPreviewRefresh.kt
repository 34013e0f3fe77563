/*
 * Zero-argument callback; invoking it runs an empty lambda and changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

internal object CouponCodeListPreviewRefresh: () -> Unit by({})
