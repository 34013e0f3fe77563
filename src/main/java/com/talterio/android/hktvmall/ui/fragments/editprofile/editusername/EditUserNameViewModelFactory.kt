/*
 * Builds EditUserNameViewModel for a ViewModelProvider and gives it the kocRepository of the
 * application reached through the stored fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

class EditUserNameViewModelFactory(fragment: EditUserNameFragment): ViewModelProvider.Factory {
    /**
     * The fragment is kept so that the repository is looked up when create runs, not when the
     * factory is made.
     */
    private val mFragment = fragment
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The factory builds only EditUserNameViewModel, or a supertype of it; any other class
        // fails with an IllegalArgumentException.
        if (modelClass.isAssignableFrom(EditUserNameViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EditUserNameViewModel(
                mFragment.hktvmallApplicatiion().kocRepository
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
