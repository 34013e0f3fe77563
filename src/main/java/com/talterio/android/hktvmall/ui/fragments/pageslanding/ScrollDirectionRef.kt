package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onScrollDirectionChanged; the name and signature strings must match the
 * fragment method for reflection.
 */
internal class ScrollDirectionRef(
    p: SimpleCompPageFragment
) : FunctionReferenceImpl(
    1,
    p,
    SimpleCompPageFragment::class.java,
    "onScrollDirectionChanged",
    "onScrollDirectionChanged(Lcom/talterio/android/hktvmall/ui/compose/ScrollDirection;)V",
    0
),
    Function1<ScrollDirection, Unit> {

    operator override fun invoke(p0: ScrollDirection) {
        (this.receiver as SimpleCompPageFragment).onScrollDirectionChanged(p0)
    }
}
