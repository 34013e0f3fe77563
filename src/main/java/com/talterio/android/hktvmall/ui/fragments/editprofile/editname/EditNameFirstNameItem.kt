/*
 * Renders the first-name row of the edit-name lazy column. It reads the first-name field state
 * from the shared EditNameUiState and sends each edit through onEvent as a FirstNameUiChanged
 * action.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/**
 * Lazy list item showing the first-name field; each edit is wrapped as FirstNameUiChanged.
 */
internal class EditNameFirstNameItem(
    private val uiState: EditNameUiState,
    private val onEvent: (EditNameUiAction) -> Unit
) :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        EditNameSection(
            title = stringResource(id = R.string.edit_name_column_firstname),
            editFieldState = uiState.firstNameState,
            onEvent = remember(onEvent) {
                { it: String -> onEvent(EditNameUiAction.FirstNameUiChanged(it)) }
            }
        )
    }
}
