/*
 * Stateless block-click handler; as an object, all callers share one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

/**
 * No-op callback, so invoking it has no effect beyond returning.
 */
internal object MoreBottomSheetPreviewBlockClick : () -> Unit {
    override fun invoke() {}
}
