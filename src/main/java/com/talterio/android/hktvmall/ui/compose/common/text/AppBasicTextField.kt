/*
 * Wraps Compose's BasicTextField, passing the value, input, keyboard, line-limit and cursor
 * settings straight through, and adds an optional placeholder label. Inside BasicTextField's
 * decoration slot, the caller's decorationBox receives a padded Box that stacks the label under
 * the editable text. The label's visibility depends only on whether value is empty, so it
 * reappears as soon as the caller's state returns to an empty string.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp

/**
 * Basic text field that shows [labelText] as a placeholder while [value] is empty.
 * The text and label are laid out inside [textPaddingValues] and wrapped by [decorationBox].
 */
@Composable
fun AppBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cursorBrush: Brush = SolidColor(Color.Black),
    labelText: String? = null,
    textPaddingValues: PaddingValues = AppTextFieldDefaults.textPaddingValues,
    labelTextStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = {
        it.invoke()
    }

) {
    // The caller's decorationBox runs inside BasicTextField's own decoration slot, so any frame it
    // draws wraps the padded label-and-text Box instead of replacing it.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            decorationBox {
                // Box children overlap, so the label and the inner text field share one padded
                // area, and CenterStart centres both vertically at the start edge.
                Box(
                    modifier = Modifier
                        .padding(textPaddingValues),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // When labelText is null, only the inner text field is placed.
                    if (labelText != null) {
                        // The label is hidden with alpha 0 rather than removed, so it is still
                        // measured while text is shown and the Box keeps its size. Its line limit
                        // is 1 when singleLine is set and maxLines otherwise.
                        Text(
                            text = labelText,
                            modifier = Modifier
                                .alpha(alpha = if (value.isEmpty()) 1f else 0f),
                            style = labelTextStyle,
                            maxLines = if (singleLine) 1 else maxLines,
                        )
                    }
                    // The inner text field is placed after the label, so its text and cursor draw
                    // on top of the hidden label.
                    innerTextField.invoke()
                }
            }
        }
    )
}
