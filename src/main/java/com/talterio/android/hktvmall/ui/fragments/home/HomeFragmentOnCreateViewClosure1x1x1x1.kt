package com.talterio.android.hktvmall.ui.fragments.home

/**
 * Receiver must be a HomeViewModel, or the cast throws when the closure is invoked.
 */
internal class HomeFragmentOnCreateViewClosure1x1x1x1(private val receiver: Any) : (HomeIntent) -> Unit {
    override fun invoke(p0: HomeIntent) {
        (receiver as HomeViewModel).dispatch(p0)
    }
}
