/*
 * Supplies the host activity's ViewModelStore, so view models fetched with it are shared across
 * the activity's fragments.
 */
package com.solnobex.android.groupchat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    /**
     * Throws when the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
