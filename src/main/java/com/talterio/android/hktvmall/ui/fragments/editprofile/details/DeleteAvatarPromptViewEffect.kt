/*
 * Suspend function object that sends the delete-image dialog's screen-view event through the
 * ComposeView's context.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a launched effect to record one screen-view event when the delete-image dialog appears.
 */
internal class DeleteAvatarPromptViewEffect(
    private val view: ComposeView
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. The body only sends the analytics event for the view's context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each call pings once, so repeated runs send repeated events.
        EditProfileAnalytics.ViewScreenDeleteProfileImageDialog.ping(view.context)
    }
}
