/*
 * Builds LiveDetailsViewModel for a ViewModelProvider, taking its two repositories from the
 * application object reached through the given fragment. The provider calls create only when it
 * holds no stored instance, so the repositories are read at that point, not when the factory is
 * made.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

class LiveDetailsViewModelFactory internal constructor(fragment: LiveDetailsPageFragment) : ViewModelProvider.Factory {
    private val fragment: LiveDetailsPageFragment

    init {
        this.fragment = fragment
    }

    // androidx.lifecycle.ViewModelProvider.Factory
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This factory builds only LiveDetailsViewModel; any other requested class fails fast
        // here.
        if (!modelClass.isAssignableFrom(LiveDetailsViewModel::class.java)) {
            // isAssignableFrom also accepts a request for a supertype of LiveDetailsViewModel,
            // such as ViewModel itself.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // Both repositories come from the application object reached through the fragment, so the
        // fragment must be attached when create runs.
        val liveStreetRepository: LiveStreetRepository = fragment.hktvmallApplicatiion().liveStreetRepository
        val kocRepository: KocRepository = fragment.hktvmallApplicatiion().kocRepository
        // The cast is unchecked, but the check above ensures T is LiveDetailsViewModel or one of
        // its supertypes.
        return LiveDetailsViewModel(liveStreetRepository, kocRepository) as T
    }
}
