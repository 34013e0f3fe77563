/*
 * Supplies the activity's view-model store, so view models obtained through it are shared with the
 * activity and outlive this fragment.
 */
package com.solnobex.android.groupchat.ui.explore

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ExploreFragmentViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val requireActivity = fragment.requireActivity()
        return requireActivity.viewModelStore
    }
}
