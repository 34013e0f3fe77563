package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * Second no-op preview callback; it does nothing when invoked.
 */
internal object CouponCodeListCouponCodeCardPreviewClosure2: () -> Unit by({})
