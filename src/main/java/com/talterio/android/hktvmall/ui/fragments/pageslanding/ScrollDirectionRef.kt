/*
 * One-argument callback that reports each ScrollDirection it receives to the fragment's
 * onScrollDirectionChanged, with no filtering or deduplication.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ScrollDirectionRef(
    private val receiver: SimpleCompPageFragment
) : Function1<ScrollDirection, Unit> {

    operator override fun invoke(scrollDirection: ScrollDirection) {
        (this.receiver as SimpleCompPageFragment).onScrollDirectionChanged(scrollDirection)
    }
}
