/*
 * Zero-argument callback that opens the fragment's list screen configured as
 * RevampClutch.BoughtList.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import kotlin.jvm.internal.Lambda

internal class BoughtListAction(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(0),
    Function0<Unit> {

    operator override fun invoke() {
        // A new config is built on each invocation.
        fragment.openMyList(RevampClutch.BoughtList())
    }
}
