/*
 * Renders the last-name row of the edit-name lazy column. It reads lastNameState from the shared
 * EditNameUiState and sends each edit through onEvent as a LastNameUiChanged action.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/**
 * Lazy list item showing the last-name field; each edit is wrapped as LastNameUiChanged.
 */
internal class EditNameLastNameItem(
    private val uiState: EditNameUiState,
    private val onEvent: (EditNameUiAction) -> Unit
) :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        EditNameSection(
            title = stringResource(id = R.string.edit_name_column_lastname),
            editFieldState = uiState.lastNameState,
            onEvent = remember(onEvent) {
                { it: String -> onEvent(EditNameUiAction.LastNameUiChanged(it)) }
            }
        )
    }
}
