/*
 * Builds a styled Compose text input: a column holding a basic text field, whose decoration
 * carries the label, border and optional heading and tailing slots, with optional supporting text
 * beneath. Focus comes from the interaction source and emptiness from the current value. Both feed
 * the colors object, which resolves the text, icon, border and supporting colors. The focus and
 * emptiness State objects themselves go into the decoration box, so it can read their latest
 * values. The caller's decorationBox receives the built decoration and by default just draws it.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

const val AnimationDuration = 150

/**
 * The default textFieldModifier is what paints the background color and shape, so a caller passing
 * their own modifier loses both unless they add them again. The heading and tailing slots receive
 * the resolved text and icon color as their argument.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier
        .background(
            color = AppTextFieldDefaults.textFieldBackgroundColor,
            shape = AppTextFieldDefaults.textFieldShape
        ),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cursorBrush: Brush = SolidColor(colorResource(id = R.color.black)),
    labelText: String? = null,
    labelTextStyle: TextStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    populatedLabelTextStyle: TextStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 18.sp
    ),
    supportingText: String? = null,
    supportingTextStyle: TextStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 21.sp
    ),
    supportingTextModifier: Modifier = Modifier,
    colors: AppTextFieldColors =
        AppTextFieldDefaults.textFieldColors(),
    inputColumnPaddingValues: PaddingValues = AppTextFieldDefaults.textFieldPaddingValues,
    textPaddingValues: PaddingValues = AppTextFieldDefaults.textPaddingValues,
    heading: (@Composable BoxScope.(Color) -> Unit)? = null,
    tailing: (@Composable BoxScope.(Color) -> Unit)? = null,
    isError: Boolean = false,
    populateLabel: Boolean = false,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // The State is kept alongside the delegated Boolean because the decoration box takes the
    // State, not a snapshot of it.
    val isFocusedState = interactionSource.collectIsFocusedAsState()
    val isFocused by isFocusedState
    // rememberUpdatedState keeps one State object across recompositions and only updates its
    // value. For example, typing the first character flips it from true to false without the
    // decoration box getting a new object.
    val isValueEmptyState = rememberUpdatedState(value.isEmpty())
    val isValueEmpty by isValueEmptyState

    // Reading .value here makes this composable recompose whenever the resolved color changes. The
    // color depends on enabled, error, emptiness and focus together.
    val textAndIconColor = colors.textAndIconColor(
        enabled,
        isError,
        isValueEmpty,
        isFocused
    ).value
    // Border color depends only on focus and error, not on whether the field is empty or enabled.
    val borderColor = colors.borderColor(
        isFocused,
        isError
    ).value

    // Keyed on the resolved color, so a new style copy is made only when that color changes. The
    // same colored style then drives both the typed text and nothing else in this function.
    val adjustedTextStyle by remember(textAndIconColor) {
        derivedStateOf {
            textStyle.copy(color = textAndIconColor)
        }
    }

    // spacedBy(4.dp) puts a 4 dp gap between the field and the supporting text only when both are
    // present. With a single child, no gap is added.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // input component with decoration component
        AppBasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = adjustedTextStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = cursorBrush,
            textPaddingValues = textPaddingValues,
            decorationBox = { innerTextField ->
                decorationBox(
                    AppTextFieldDecorationBox(
                        borderColor,
                        inputColumnPaddingValues,
                        isFocusedState,
                        isValueEmptyState,
                        populateLabel,
                        populatedLabelTextStyle,
                        textPaddingValues,
                        heading,
                        tailing,
                        textAndIconColor,
                        labelText,
                        labelTextStyle,
                        value,
                        innerTextField
                    )
                )
            }
        )
        // An empty string hides the supporting text just as null does. Its color is resolved from
        // enabled and error alone, ignoring focus and emptiness.
        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                modifier = supportingTextModifier,
                color = colors.supportingColor(enabled, isError).value,
                style = supportingTextStyle
            )
        }
    }
}
