/*
 * Supplies the only item of the user-name lazy column. It labels the section with the user-name
 * string, shows uiState.editState, and wraps each typed string in a TextChanged action for
 * onEvent.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

// User name section item of the scrollable edit content
internal class EditUserNameFieldItem(
    private val uiState: EditUserNameUiState,
    private val onEvent: (EditUserNameUiAction) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The same callback also drives the clear button, so clearing the field sends TextChanged
        // with an empty string.
        EditSectionItem(
            sectionTitle = stringResource(id = R.string.edit_profile_user_name),
            editSectionState = uiState.editState,
            textFieldOnValueChange = {
                onEvent(EditUserNameUiAction.TextChanged(it))
            })
    }
}
