/*
 * Renders the contact mail input as one lazy list item. It passes the label, the field state from
 * the UI state snapshot and a change callback to EditSectionItem.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/**
 * Single lazy-list item holding the contact mail field.
 */
internal class EditContactMailFieldItem(
    private val uiState: EditContactMailUiState,
    private val onEvent: (EditContactMailUiAction) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The callback is remembered with onEvent as its key, so the same lambda is reused until a
        // different handler is passed.
        EditSectionItem(
            sectionTitle = stringResource(R.string.edit_profile_edit_contact_mail),
            editFieldState = uiState.editState,
            onTextChanged = remember(onEvent) { { text: String -> onEvent(EditContactMailUiAction.TextChanged(text)) } }
        )
    }
}
