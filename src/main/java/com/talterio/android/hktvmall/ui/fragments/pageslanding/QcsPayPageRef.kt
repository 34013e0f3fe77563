package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapts openQcsPayPage, which returns Boolean, into a Unit callback; its result is discarded.
 */
internal class QcsPayPageRef(
    p: SimpleCompPageFragment
) : AdaptedFunctionReference(
    1,
    p,
    SimpleCompPageFragment::class.java,
    "openQcsPayPage",
    "openQcsPayPage(Ljava/lang/String;)Ljava/lang/Boolean;",
    8
),
    Function1<String, Unit> {

    operator override fun invoke(p0: String) {
        (this.receiver as SimpleCompPageFragment).openQcsPayPage(p0)
    }
}
