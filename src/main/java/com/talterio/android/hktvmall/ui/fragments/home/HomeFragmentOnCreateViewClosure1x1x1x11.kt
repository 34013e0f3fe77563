package com.talterio.android.hktvmall.ui.fragments.home

/**
 * Receiver must be a HomeFragment, or the cast throws when the closure is invoked.
 */
internal class HomeFragmentOnCreateViewClosure1x1x1x11(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as HomeFragment).handleSearchClick()
    }
}
