/*
 * Renders a preview of the contact email edit screen as a column with a title bar, scrollable edit
 * content, a confirm button and bottom spacing. The content and the button read the same default
 * EditContactMailUiState instance, so they show consistent values. Content events and button
 * clicks are passed to Log.d instead of being handled, and the title bar gets an empty callback.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditPageTitleBar
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton

internal object ComposableSingletonsEditContactMailLayoutKt {
    /**
     * The lambda is held in a mutable property, so it can be reassigned at runtime.
     */
    internal var editContactMailLayoutPreview: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxSize()) {
            EditPageTitleBar(stringResource(R.string.edit_profile_edit_contact_mail), {})
            val previewState = EditContactMailUiState()
            // weight(1f) gives the content all height left over by the title bar, button and
            // spacer, which keeps the button at the bottom.
            EditScrollContent(
                Modifier.fillMaxWidth().weight(1f),
                previewState,
                { event -> Log.d("EditContactMailLayout", "onEvent > $event") }
            )
            // Enabled comes from previewState.confirmButtonState, so the button follows whatever
            // that default state holds.
            EditConfirmButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                enabled = previewState.confirmButtonState.isEnable,
                onClick = { Log.d("EditContactMailLayout", "onConfirmButtonClick ") }
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}
