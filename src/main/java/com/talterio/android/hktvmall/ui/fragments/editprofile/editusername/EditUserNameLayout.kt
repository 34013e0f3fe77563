/*
 * Lays out the edit-user-name form as a LazyColumn with a single user-name item. EditSectionItem
 * passes the title, state and change callback to the shared EditFieldSection and adds a trailing
 * clear button. That button exists only while the field has text, and it sends an empty string
 * through the same callback that typing uses.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldSection
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

/**
 * Scrolling body of the page: the form in a lazy column with 16dp padding.
 */
@Composable
fun EditScrollContent(
    modifier: Modifier = Modifier,
    uiState: EditUserNameUiState,
    onEvent: (EditUserNameUiAction) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item(content = EditUserNameFieldItem(uiState, onEvent))
    }
}

/**
 * A labelled single-line text field, with the field's error message under it.
 */
@Composable
internal fun EditSectionItem(
    sectionTitle: String,
    editSectionState: EditFieldState,
    textFieldOnValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) = EditFieldSection(sectionTitle, editSectionState, textFieldOnValueChange, modifier) {
    // Empty text leaves the button out, so it never shows when there is nothing to clear. Typing
    // the first character brings it back on the next recomposition.
    if (editSectionState.text.isNotEmpty()) {
        IconButton(onClick = EditUserNameClearTextClick(textFieldOnValueChange)) {
            Icon(painter = painterResource(R.drawable.ic_textfield_clear), contentDescription = null)
        }
    }
}
