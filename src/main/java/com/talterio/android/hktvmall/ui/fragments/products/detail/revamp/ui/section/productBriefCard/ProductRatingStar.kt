/*
 * Draws a star icon followed by the rating text on one vertically centred row, with both sizes
 * supplied by the caller. When the rating is null or empty, the composable emits nothing. A
 * preview renders it with sample values.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Preview
@Composable
fun ProductRatingStarPreview() {
    ProductRatingStar(rating = "4.5", imageSize = 14.dp, textSize = 16.sp)
}

@Composable
fun ProductRatingStar(
    rating: String?,
    imageSize: Dp,
    textSize: TextUnit,
) {
    // Nothing is drawn when there is no rating text
    if (!rating.isNullOrEmpty()) {
        // Vertical centring keeps the star level with the middle of the text even when the two
        // sizes differ, for example a 14.dp icon beside 16.sp text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The content description is a fixed literal, not a string resource, so it is read out
            // the same whatever the device language.
            Image(
                painter = painterResource(id = R.drawable.ic_revamp_review_star),
                contentDescription = "Rating",
                modifier = Modifier.size(imageSize),
            )
            // The rating string is shown exactly as passed, with no number formatting, so "4.5"
            // appears as "4.5"; the 4.dp start padding separates it from the icon.
            Text(
                text = rating,
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle.poppins(
                    color = Color(0xFF1C1C25),
                    fontSize = textSize,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}
