/*
 * Supplies the host activity's default view-model factory, so view models requested through it are
 * built the way the activity would build them.
 */
package com.solnobex.android.groupchat.ui.explore

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ExploreFragmentViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws if called before the fragment is attached.
        val requireActivity = fragment.requireActivity()
        return requireActivity.defaultViewModelProviderFactory
    }
}
