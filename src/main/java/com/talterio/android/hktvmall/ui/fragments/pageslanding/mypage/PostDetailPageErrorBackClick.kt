/*
 * Back action for the error layout that asks the fragment's activity to go back without any
 * analytics ping, unlike PostDetailPageBackClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal class PostDetailPageErrorBackClick(private val fragment: PostDetailPageFragment) : Lambda<Unit>(0), (() -> Unit) {
    /**
     * Does nothing if the fragment has no activity.
     */
    override fun invoke() { fragment.fragmentActivity?.onBackPressed() }
}
