/*
 * Stateless unblock-click handler; all callers share this single object instance.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

/**
 * No-op callback, so invoking it has no effect beyond returning.
 */
internal object MoreBottomSheetPreviewUnblockClick : () -> Unit {
    override fun invoke() {}
}
