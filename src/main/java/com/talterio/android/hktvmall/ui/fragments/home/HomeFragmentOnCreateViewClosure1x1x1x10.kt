package com.talterio.android.hktvmall.ui.fragments.home

/**
 * Receiver must be a HomeFragment. It forwards the last visible index to be persisted.
 */
internal class HomeFragmentOnCreateViewClosure1x1x1x10(private val receiver: Any) : (Int) -> Unit {
    override fun invoke(index: Int) {
        (receiver as HomeFragment).handleLastVisibleChange(index)
    }
}
