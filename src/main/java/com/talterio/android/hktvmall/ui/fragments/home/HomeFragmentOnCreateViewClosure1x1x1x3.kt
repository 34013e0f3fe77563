package com.talterio.android.hktvmall.ui.fragments.home

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent

/**
 * Receiver must be a HomeFragment. Promo shortcut deeplinks allow the external browser.
 */
internal class HomeFragmentOnCreateViewClosure1x1x1x3(private val receiver: Any) : (ImageComponent) -> Unit {
    override fun invoke(p0: ImageComponent) {
        (receiver as HomeFragment).handlePromoShortcutClick(p0)
    }
}
