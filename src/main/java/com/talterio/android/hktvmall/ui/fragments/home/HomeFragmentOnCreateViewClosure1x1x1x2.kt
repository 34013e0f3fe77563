package com.talterio.android.hktvmall.ui.fragments.home

/**
 * Receiver must be a HomeFragment. Landing deeplinks do not allow the external browser.
 */
internal class HomeFragmentOnCreateViewClosure1x1x1x2(private val receiver: Any) : (HomeSectionContent.LandingItem) -> Unit {
    override fun invoke(p0: HomeSectionContent.LandingItem) {
        (receiver as HomeFragment).handleLandingShortcutClick(p0)
    }
}
