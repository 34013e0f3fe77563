package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op terms handler for previews; the URL string is ignored.
 */
internal object CouponCodeListCouponCodeListPreviewClosure3 : Function1<String, Unit> by({})
