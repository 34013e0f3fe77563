/*
 * Supplies the host activity's ViewModelStore, so view models are shared at activity scope; throws
 * if the fragment is unattached.
 */
package com.solnobex.android.groupchat.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
