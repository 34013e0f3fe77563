/*
 * Callback taking an Int that ignores it and always returns false.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

internal object CouponDescriptionUnhandledClick: Function1<Int, Boolean> by({ false })
