package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapts openLittleMallPdp, which returns Boolean, into a Unit callback; its result is discarded.
 */
internal class LittleMallPdpRef(
    p: SimpleCompPageFragment
) : AdaptedFunctionReference(
    1,
    p,
    SimpleCompPageFragment::class.java,
    "openLittleMallPdp",
    "openLittleMallPdp(Ljava/lang/String;)Ljava/lang/Boolean;",
    8
),
    Function1<String, Unit> {

    operator override fun invoke(p0: String) {
        (this.receiver as SimpleCompPageFragment).openLittleMallPdp(p0)
    }
}
