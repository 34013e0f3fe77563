/*
 * One-argument callback that passes a click-through URL string, unchanged, to the fragment's
 * openQcsPayPage.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.AdaptedFunctionReference

internal class QcsPayPageRef(
    private val receiver: SimpleCompPageFragment
) : Function1<String, Unit> {

    operator override fun invoke(clickThroughUrl: String) {
        (this.receiver as SimpleCompPageFragment).openQcsPayPage(clickThroughUrl)
    }
}
