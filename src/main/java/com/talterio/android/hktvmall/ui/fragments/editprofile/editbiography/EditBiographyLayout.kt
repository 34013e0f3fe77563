/*
 * Renders an edit-biography screen in Jetpack Compose: a padded lazy column that hosts a biography
 * field item, a labelled multi-line text field with a countdown counter and an optional error
 * line, and a confirm button. State comes in as EditBiographyUiState and EditFieldState, and edits
 * leave only through callbacks (onEvent, onValueChange), so none of these composables keeps state
 * of its own. EditSectionItem stacks LabelText over LimitedOutlinedEditText, and that field adds
 * ErrorText below itself only when the state carries an error with a message.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.borderWhite
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.buttonGreen
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textLightGray
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textRed

const val TAG = "EditBiographyLayout"

/**
 * Design-time preview of the error state: the field has text, isError is set and a message is
 * given, so the red border and the error line both draw.
 */
@Preview
@Composable
fun ScreenPreview() {
    MaterialTheme {
        EditScrollContent(
            uiState = EditBiographyUiState(
                editState = EditFieldState(
                    text = "long bio long bio long bio long bio",
                    isError = true,
                    errorMessage = "no word available"
                )
            )
        ) {}
    }
}

@Composable
fun EditScrollContent(
    modifier: Modifier = Modifier,
    uiState: EditBiographyUiState,
    onEvent: (EditBiographyUiAction) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
    ) {
        // EditBiographyFieldItem is called at composition time, and its return value is passed as
        // the item's content. That value must therefore be a composable lambda with a
        // LazyItemScope receiver that draws the field and sends user actions to onEvent.
        item(content = EditBiographyFieldItem(uiState, onEvent))
    }
}

@Composable
fun EditSectionItem(
    modifier: Modifier = Modifier,
    columnLabel: String,
    state: EditFieldState,
    onValueChange: (String) -> Unit
) {
    // Label, an 8dp gap, then the field, all left-aligned at full width. The field reports each
    // edit through onValueChange rather than changing state itself.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LabelText(text = columnLabel)

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        LimitedOutlinedEditText(state = state, onValueChange = onValueChange)
    }
}

/**
 * Emits a spacer and a text with no layout of its own, so both land in the caller's Column. The
 * spacer gives an 8dp gap under the field.
 */
@Composable
private fun ErrorText(
    modifier: Modifier = Modifier,
    errorMessage: String = "",
) {

    Spacer(
        modifier = Modifier
            .height(8.dp)
    )

    Text(
        modifier = modifier,
        text = errorMessage,
        color = Color.textRed,
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp
        )
    )
}

@Composable
fun EditConfirmButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.edit_name_confirm),
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    // When disabled, the fixed hex color replaces buttonGreen. It is also passed as
    // disabledContainerColor below, because otherwise Material would draw its own disabled color.
    val bg = if (enabled) Color.buttonGreen else Color(0xFFB2E3CC)
    val content = Color.White
    Button(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        enabled = enabled,
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = bg,
            contentColor = content,
            disabledContainerColor = bg,
            disabledContentColor = content,
        ),
        elevation = null,
        contentPadding = PaddingValues(10.dp),
    ) {
        Text(
            text = text,
            style = TextStyle(
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
            )
        )
    }
}

@Composable
fun LabelText(
    modifier: Modifier = Modifier,
    text: String = "",
) {
    val textPrimary = Color.textPrimary
    // maxLines = 1 keeps a long label on a single line, so it cannot push the field down.
    Text(
        modifier = modifier.fillMaxWidth(),
        text = text,
        color = textPrimary,
        maxLines = 1,
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
        )
    )
}

@Composable
fun LimitedOutlinedEditText(
    modifier: Modifier = Modifier,
    state: EditFieldState,
    onValueChange: (String) -> Unit,
) {
    // The limit is applied to state.text.length, so it counts characters rather than words.
    val maxWords = 150
    val baseCount = state.text.length
    // Counts down from 150. For example, 140 characters shows 10, and 160 characters shows -10.
    // Input is never cut here: every edit goes to onValueChange, and the limit only affects the
    // counter's text and color.
    val wordCount = maxWords - baseCount

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A fixed 240dp height lets the counter overlay the field's bottom-right corner inside the
        // same Box.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(240.dp),
            contentAlignment = Alignment.TopStart
        ) {
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopStart),
                value = state.text,
                textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Start),
                isError = state.isError,
                singleLine = false,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color.textPrimary,
                    unfocusedBorderColor = Color.borderWhite,
                    errorBorderColor = Color.textRed,
                ),
                placeholder = {
                    if (state.text.isBlank()) {
                        Text(
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.TopStart),
                            text = stringResource(R.string.edit_profile_edit_biography_biography_placeholder),
                            color = Color.textLightGray,
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Start,
                            )
                        )
                    }
                },
                onValueChange = { onValueChange(it) }
            )

            Text(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp),
                text = "$wordCount",
                color = if (state.text.length > maxWords) Color.textRed else Color.Black,
                style = TextStyle(
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            )
        }

        // Both checks are needed. An error flag with a null or empty message shows only the red
        // border and adds no empty line or extra gap.
        if (state.isError && !state.errorMessage.isNullOrEmpty()) {
            ErrorText(errorMessage = state.errorMessage)
        }
    }
}
