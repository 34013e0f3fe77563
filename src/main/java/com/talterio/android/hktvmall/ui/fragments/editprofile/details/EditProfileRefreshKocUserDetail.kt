/*
 * Wraps the view model's KOC user detail fetch as a suspending function of a CoroutineScope, so it
 * can be passed wherever such a coroutine body is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import kotlinx.coroutines.CoroutineScope

internal class EditProfileRefreshKocUserDetail(
    private val viewModel: EditProfileViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs concurrently with the OCC fetch; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchKocUserDetail()
    }
}
