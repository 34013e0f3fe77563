/*
 * Holds shared styling for the mall dollar screens: a colour, a spacing value, a grey body text
 * style, a single-line text field built on AppBasicTextField, and a full-width button 48 dp high.
 * The composables only style their content; value, edits and clicks pass straight through to the
 * caller's callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.common.text.AppBasicTextField
import com.talterio.android.hktvmall.ui.views.hktv.poppins

internal val BlurplePurple = Color(0xFF8E24AA)

internal val larkMediumPadding = 4.dp

/** Single-line promo-code field; the placeholder shows while the value is empty. */
@Composable
internal fun TextFieldStyleSecondary(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The placeholder is passed as labelText in a lighter grey. Entered text is near-black, 14 sp,
    // regular weight, and singleLine keeps it on one line.
    AppBasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, color = Color(0xFF111111)),
        singleLine = true,
        labelText = placeholder,
        labelTextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, color = Color(0xFF8B938F)),
    )
}

/** Secondary body text: 14sp grey, used under illustrations such as the error view's icon. */
internal val TextBodySecondary = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.W400, color = Color(0xFF636967))

/** Full-width filled button with the screen's dark fill; the click goes to [onClick] unchanged. */
@Composable
internal fun HKTVButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied outside the built-in full width and 48 dp height, so any
    // size the caller sets constrains those two.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF111111), contentColor = Color.White),
    ) {
        // The label copies the poppins base style and overrides its size, weight and colour, so it
        // stays white on the dark fill.
        Text(text = text, style = poppins().copy(fontSize = 14.sp, fontWeight = FontWeight.W500, color = Color.White))
    }
}
