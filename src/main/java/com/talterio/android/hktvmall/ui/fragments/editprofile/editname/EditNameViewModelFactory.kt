/*
 * Lets the lifecycle ViewModelProvider build EditNameViewModel, which needs a constructor
 * argument. create checks the requested class and then passes in the userRepository of the
 * application reached through the stored fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

class EditNameViewModelFactory internal constructor(
    private val fragment: EditNameFragment
) : ViewModelProvider.Factory {

    /**
     * Builds the view model with the application's user repository, reached through the fragment.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EditNameViewModel::class.java)) {
            // The cast holds because the isAssignableFrom check has passed, so T is
            // EditNameViewModel or one of its supertypes.
            @Suppress("UNCHECKED_CAST")
            return EditNameViewModel(
                userRepository = fragment.hktvmallApplicatiion().userRepository
            ) as T
        }
        // Only EditNameViewModel can be built here; any other class fails fast instead of
        // returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
