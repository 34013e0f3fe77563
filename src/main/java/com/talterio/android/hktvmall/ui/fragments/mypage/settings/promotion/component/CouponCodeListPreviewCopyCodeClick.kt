/*
 * Callback accepting a CouponCode that ignores its argument and does nothing, returning Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

internal object CouponCodeListPreviewCopyCodeClick : Function1<CouponCode, Unit> by({})
