/*
 * Lays out the edit-name form as a LazyColumn holding the first-name item and then the last-name
 * item, both fed the same uiState and onEvent. EditNameSection only forwards its arguments to the
 * shared EditFieldSection, with no extra trailing content.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldSection
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

/**
 * Scrolling body of the page: the form in a lazy column with 16dp padding.
 */
@Composable
fun EditScrollContent(
    modifier: Modifier = Modifier,
    uiState: EditNameUiState,
    onEvent: (EditNameUiAction) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Item order sets the order on screen, so first name sits above last name, with the 16dp
        // gap from spacedBy between them.
        item(content = EditNameFirstNameItem(uiState, onEvent))
        item(content = EditNameLastNameItem(uiState, onEvent))
    }
}

/**
 * A labelled single-line text field, with the field's error message under it.
 */
@Composable
internal fun EditNameSection(
    title: String,
    editFieldState: EditFieldState,
    onEvent: (String) -> Unit,
    modifier: Modifier = Modifier,
) = EditFieldSection(title, editFieldState, onEvent, modifier)
