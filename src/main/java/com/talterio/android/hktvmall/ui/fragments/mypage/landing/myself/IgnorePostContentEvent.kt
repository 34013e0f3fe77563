/*
 * Accepts any PostContentEvent where a handler is required and returns at once with no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentEvent

/**
 * A noop implementation for PostContentEvent lambdas
 * */
internal object IgnorePostContentEvent : (PostContentEvent) -> Unit {
    override fun invoke(it: PostContentEvent) {}
}
