/*
 * Supplies view model creation extras for a fragment, taking them from the activity when no
 * producer is given.
 */
package com.solnobex.android.groupchat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * A given producer is used first; when it is null the activity defaults apply, and
     * requireActivity throws if detached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
}
