/*
 * Supplies, on each call, the hosting activity's default ViewModel factory; requireActivity throws
 * if the fragment is not yet attached.
 */
package com.solnobex.android.groupchat.ui.share

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactory(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
