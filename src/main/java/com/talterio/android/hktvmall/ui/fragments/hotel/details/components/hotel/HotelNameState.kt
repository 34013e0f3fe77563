/*
 * Renders a white, rounded card with a hotel's name, any feature tags and its address, stacked top
 * to bottom. HotelNameState lays out the column. For each flag in featureTags that is true, it
 * calls the private HotelStateFeatureTag, which draws a tinted pill holding the localized label. A
 * null featureTags, or one whose flags are all false, leaves the tag row empty and adds no extra
 * gap. The preview renders the card with both tags inside AppTheme.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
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
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsFeatureTags
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * The caller's modifier is applied before fillMaxWidth and background, so any padding it carries
 * sits outside the white card. The card always fills the available width and grows in height to
 * fit its content.
 */
@Composable
fun HotelNameState(
    modifier: Modifier = Modifier,
    hotelName: String,
    address: String,
    featureTags: HotelDetailsFeatureTags?
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape(24.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The name and the address are each capped at two lines. Because no overflow is set,
            // longer text is clipped rather than ellipsized.
            Text(
                text = hotelName,
                color = Color(0xFF1C1C25),
                lineHeight = 28.sp,
                maxLines = 2,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Comparing with true treats a null featureTags and a false flag the same way, so
                // a tag appears only when its flag is explicitly true. Free cancellation is always
                // drawn before pay later, with 8dp between the two.
                if (featureTags?.isFreeCancellation == true) {
                    HotelStateFeatureTag(stringResource(R.string.hotel_room_filter_free_cancellation))
                }
                if (featureTags?.isPayLater == true) {
                    HotelStateFeatureTag(stringResource(R.string.hotel_room_filter_pay_later))
                }
            }
            // Only leave a gap below the tag row when at least one tag is shown
            if (featureTags?.isFreeCancellation == true || featureTags?.isPayLater == true) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            Text(
                text = address,
                color = Color(0xFF8B8B8B),
                lineHeight = 17.sp,
                maxLines = 2,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
    }
}

/**
 * Draws one label as a small pill: blue text on the same blue at 8% alpha, with 4dp rounded
 * corners.
 */
@Composable
private fun HotelStateFeatureTag(
    featureTag: String
) {
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .background(
                color = Color(0xFF1890FF).copy(alpha = 0.08f),
                shape = RoundedCornerShape(4.dp)
            )
    ) {
        // The padding is applied inside the tinted Box, so 6dp of background shows on each side of
        // the label and 3.5dp above and below it. The text colour comes from the copied style
        // rather than from a colour argument.
        Text(
            text = featureTag,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp, vertical = 3.5.dp),
            style = TextStyle.Default.copy(
                color = Color(0xFF1890FF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp
            )
        )
    }
}

/**
 * Both flags are set to true, so the preview shows both tags along with the extra 8dp spacer. The
 * 16dp outer padding insets the card from the preview's white background.
 */
@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun HotelNameStatePreview() {
    AppTheme {
        HotelNameState(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            hotelName = "Sample Harbour Hotel",
            address = "1 Sample Road, Sample District",
            featureTags = HotelDetailsFeatureTags(
                isFreeCancellation = true,
                isPayLater = true
            )
        )
    }
}
