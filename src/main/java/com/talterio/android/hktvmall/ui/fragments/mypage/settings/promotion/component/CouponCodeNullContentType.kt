package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

// Default content type for list items: always null
object CouponCodeNullContentType: Function1<Any?, Nothing?> by({ null })
