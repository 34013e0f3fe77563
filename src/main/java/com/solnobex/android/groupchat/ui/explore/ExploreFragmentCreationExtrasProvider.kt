/*
 * Supplies view-model creation extras, taking them from a caller-given producer when it yields
 * some and otherwise from the host activity's defaults.
 */
package com.solnobex.android.groupchat.ui.explore

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ExploreFragmentCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val invoke = extrasProducer?.invoke()
        // A missing producer and a producer that returns null both fall through to the activity.
        if (invoke != null) return invoke

        // requireActivity throws if the fragment is not attached, so this must run only while it
        // is.
        val requireActivity = fragment.requireActivity()
        return requireActivity.defaultViewModelCreationExtras
    }
}
