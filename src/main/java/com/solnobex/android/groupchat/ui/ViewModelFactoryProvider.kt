/*
 * Supplies the host activity's default view model factory, so view models are built as the
 * activity would build them; throws when detached.
 */
package com.solnobex.android.groupchat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
