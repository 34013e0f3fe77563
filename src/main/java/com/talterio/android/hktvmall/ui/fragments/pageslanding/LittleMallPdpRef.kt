/*
 * One-argument callback that forwards a SKU id string, unchanged and unvalidated, to the
 * fragment's openLittleMallPdp.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.AdaptedFunctionReference

internal class LittleMallPdpRef(
    private val receiver: SimpleCompPageFragment
) : Function1<String, Unit> {

    operator override fun invoke(skuId: String) {
        (this.receiver as SimpleCompPageFragment).openLittleMallPdp(skuId)
    }
}
