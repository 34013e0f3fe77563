/*
 * Creates the biography screen's view model with the KOC repository. The repository is read from
 * the fragment's application each time create runs, not when the factory is built.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

class EditBiographyViewModelFactory(
    private val fragment: EditBiographyFragment
) : ViewModelProvider.Factory {
    /**
     * Only builds EditBiographyViewModel; any other requested class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel itself, since it is a supertype of
        // EditBiographyViewModel.
        if (!modelClass.isAssignableFrom(EditBiographyViewModel::class.java)) {
            // Any other requested class ends here, so the factory never returns a view model of
            // another type.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The cast holds because the check above accepts only classes assignable from
        // EditBiographyViewModel.
        @Suppress("UNCHECKED_CAST")
        return EditBiographyViewModel(
            kocRepository = fragment.hktvmallApplicatiion().kocRepository
        ) as T
    }
}
