/*
 * Draws the biography field as a lazy list item. The label comes from resources and the field
 * state from the UI state snapshot passed at construction. Every change to the text is forwarded
 * to the caller's handler as a TextChanged action, so the list only needs this one object for its
 * item.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.talterio.android.hktvmall.R

/**
 * Lazy list item that renders the single biography field; each edit is sent on as a TextChanged
 * action.
 */
internal class EditBiographyFieldItem(
    private val uiState: EditBiographyUiState,
    private val onEvent: (EditBiographyUiAction) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        EditSectionItem(
            columnLabel = stringResource(id = R.string.edit_profile_edit_biography_biography),
            state = uiState.editState,
            onValueChange = { newItem ->
                onEvent(EditBiographyUiAction.TextChanged(newItem))
            }
        )
    }
}
