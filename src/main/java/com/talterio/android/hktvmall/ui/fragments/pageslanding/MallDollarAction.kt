/*
 * Zero-argument callback that forwards each invocation to the fragment's openMallDollarPage and
 * keeps no state itself.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.Lambda

internal class MallDollarAction(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(0),
    Function0<Unit> {

    operator override fun invoke() {
        fragment.openMallDollarPage()
    }
}
