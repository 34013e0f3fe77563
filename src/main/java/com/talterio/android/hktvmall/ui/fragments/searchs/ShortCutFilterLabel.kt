/*
 * Draws a pill-shaped filter label whose fill, border and text colour all switch on one selected
 * flag, plus two previews that render each state.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
fun ShortCutFilterLabel(
    text: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false
) {
    // The caller's modifier comes first, then the state-dependent background, then padding, so the
    // fill covers the padded area and the text sits inside the pill.
    Box(
        modifier = modifier
            .then(
                if (isSelected) {
                    // Selected state uses a pale green fill and a 1 dp green border on the same 50
                    // dp rounded shape, so the outline follows the fill's edge.
                    Modifier
                        .background(
                            color = Color(0xFFF2FBF7),
                            shape = RoundedCornerShape(50.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = Color(0xFF00A759),
                            shape = RoundedCornerShape(50.dp)
                        )
                } else {
                    // Unselected state has a grey fill and no border; the border draws inside the
                    // bounds, so switching states keeps the label the same size.
                    Modifier
                        .background(
                            color = Color(0xFFF4F6F8),
                            shape = RoundedCornerShape(50.dp)
                        )
                }

            )
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        // The text colour follows the same flag, green to match the border when selected and dark
        // grey otherwise.
        Text(
            text = text,
            style = TextStyle.poppins(
                fontWeight = FontWeight.Medium,
                color = if (isSelected) Color(0xFF00A759) else Color(0xFF575757),
                fontSize = 14.sp,
                textAlign = TextAlign.End,
                lineHeight = 1.4.em
            )
        )
    }
}

/**
 * Preview of the selected look, with the green border and green text.
 */
@Preview(showBackground = false)
@Composable
fun SpeechBubbleSelectedPreview() {
    ShortCutFilterLabel(text = "你的專屬價", isSelected = true)
}

/**
 * Preview of the unselected look, with a grey fill and no border.
 */
@Preview(showBackground = false)
@Composable
fun SpeechBubbleUnSelectedPreview(){
    ShortCutFilterLabel(text = "4星以上", isSelected = false)
}
