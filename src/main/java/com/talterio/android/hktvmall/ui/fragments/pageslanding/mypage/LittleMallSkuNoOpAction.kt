/*
 * Singleton zero-argument callback whose invoke does nothing, filling any () -> Unit slot.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

internal object LittleMallSkuNoOpAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
