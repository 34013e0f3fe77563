/*
 * Wraps the view model's OCC profile fetch as a suspending function of a CoroutineScope, so it can
 * be passed wherever such a coroutine body is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import kotlinx.coroutines.CoroutineScope

internal class EditProfileRefreshOccUserProfile(
    private val viewModel: EditProfileViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Paired with the KOC fetch during refresh; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchOccUserProfile()
    }
}
