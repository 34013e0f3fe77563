/*
 * Zero-argument callback that forwards each invocation to the fragment's openBrowsingHistory and
 * keeps no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.Lambda

internal class BrowsingHistoryAction(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(0),
    Function0<Unit> {

    operator override fun invoke() {
        fragment.openBrowsingHistory()
    }
}
