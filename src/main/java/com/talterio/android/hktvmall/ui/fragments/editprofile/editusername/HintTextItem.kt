/*
 * Draws one hint line under an edit field: a bullet, a 4 dp gap, then the text, all in one small
 * style using the shared light gray text color.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textLightGray

/**
 * One bulleted hint line under an edit field, such as a format rule for the name.
 */
@Composable
fun HintTextItem(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The style is built once per call and shared by the bullet and the text, so both use 12 sp,
    // normal weight, and the same color and font.
    val style = TextStyle(
        fontFamily = FontFamily(Font(R.font.poppins_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        color = Color.textLightGray,
    )
    // The row fills the width, and the bullet is a separate Text. As a result, a long hint wraps
    // inside its own column to the right of the bullet rather than under it.
    Row(modifier = modifier.fillMaxWidth()) {
        Text(text = "•", style = style)
        Spacer(Modifier.width(4.dp))
        Text(text = text, style = style)
    }
}
