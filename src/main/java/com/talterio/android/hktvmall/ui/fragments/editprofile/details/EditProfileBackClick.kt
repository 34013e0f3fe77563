/*
 * Back tap handler that pings the back analytics event with the compose view's context, then
 * delegates to the fragment's onBackPress.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.ui.platform.ComposeView

internal class EditProfileBackClick(
    private val composeView: ComposeView,
    private val fragment: EditProfileFragment
) : () -> Unit {

    /**
     * The click is pinged before navigating back, so it is recorded even if the back press is not
     * handled.
     */
    override fun invoke() {
        EditProfileAnalytics.ClickBack.ping(context = composeView.context)
        fragment.onBackPress()
    }
}
