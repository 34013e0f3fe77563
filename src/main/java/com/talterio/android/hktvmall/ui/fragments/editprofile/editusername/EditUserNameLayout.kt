package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.borderWhite
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textRed
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.LabelText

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
        item(content = EditUserNameLayoutEditScrollContentClosure1x1x1(uiState, onEvent))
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
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LabelText(text = sectionTitle)
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = editSectionState.text,
            onValueChange = textFieldOnValueChange,
            isError = editSectionState.isError,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color.textPrimary,
                unfocusedBorderColor = Color.borderWhite,
                errorBorderColor = Color.textRed,
            ),
            placeholder = { Text(editSectionState.hint) },
            trailingIcon = {
                if (editSectionState.text.isNotEmpty()) {
                    IconButton(onClick = EditUserNameLayoutClearableOutlinedEditTextClosure3x1x1(textFieldOnValueChange)) {
                        Icon(painter = painterResource(R.drawable.ic_textfield_clear), contentDescription = null)
                    }
                }
            },
        )
        if (editSectionState.isError && !editSectionState.errorMessage.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = editSectionState.errorMessage,
                color = Color.textRed,
                style = TextStyle(
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp
                )
            )
        }
    }
}
