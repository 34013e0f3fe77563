/*
 * Creates the contact mail screen's view model with the user repository. The repository is taken
 * from the fragment's application each time create is called.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

/**
 * Builds the view model with the application's user repository; any other requested class fails.
 */
class EditContactMailViewModelFactory(private val fragment: EditContactMailFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // ViewModel itself also passes this check, since it is a supertype of
        // EditContactMailViewModel.
        if (modelClass.isAssignableFrom(EditContactMailViewModel::class.java)) {
            return EditContactMailViewModel(fragment.hktvmallApplicatiion().userRepository) as T
        }
        // Reached for any class not assignable from EditContactMailViewModel.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
