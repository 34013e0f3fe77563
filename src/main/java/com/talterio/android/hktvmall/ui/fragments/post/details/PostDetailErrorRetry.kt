/*
 * Draws the post detail screen's error state, centred and stacked vertically: a no-wifi icon, a
 * title, a subtitle and a pill-shaped retry button. The caller's modifier is applied to the outer
 * column before it is widened to full width, so callers can add padding or placement around the
 * whole block. Only a tap on the retry row calls onClick. Nothing here keeps state, so reloading
 * and hiding this view is left to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun PostDetailErrorRetry(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Vertical centring only takes effect when the column gets more height than its content needs;
    // with wrapped height there is no spare space to distribute.
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so a null description keeps it out of accessibility
        // announcements and leaves the title to explain the error.
        Icon(
            painter = painterResource(id = R.drawable.ic_post_detail_no_wifi),
            contentDescription = null,
            modifier = Modifier.size(44.dp),
            tint = colorResource(id = R.color.post_detail_error_color)
        )
        Text(
            text = stringResource(id = R.string.post_detail_error_title),
            modifier = Modifier.padding(top = 12.dp),
            color = colorResource(id = R.color.post_detail_sub_txt_color),
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
        // The subtitle shares the title's colour but is smaller (14sp against 24sp) and lighter in
        // weight, so it reads as secondary.
        Text(
            text = stringResource(id = R.string.post_detail_error_sup_title),
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 8.dp),
            color = colorResource(id = R.color.post_detail_sub_txt_color),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
        // The 16dp top padding comes before the click handler and the border, so the gap above the
        // button is neither tappable nor outlined, while the final padding sits inside the border.
        // The row is roughly 34–40dp tall (18dp icon or text line plus 2×8dp), so the 50dp corner
        // radius is more than half the height and the ends round fully into a pill.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(top = 16.dp)
                .clickableNoRipple { onClick() }
                .border(
                    1.dp, color = colorResource(id = R.color.post_detail_main_color), shape =
                    RoundedCornerShape(50.dp)
                )
                .padding(PaddingValues(vertical = 8.dp, horizontal = 16.dp)),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(id = R.drawable.ic_post_detail_retry),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colorResource(id = R.color.post_detail_main_color)
            )
            // The label, the icon and the border all use post_detail_main_color, so the button
            // reads as one element; the 4dp start padding separates the label from the icon.
            Text(
                text = stringResource(id = R.string.post_detail_error_btn),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(start = 4.dp),
                color = colorResource(id = R.color.post_detail_main_color),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
    }
}

/**
 * The preview passes an empty handler, so it only shows the layout and taps do nothing.
 */
@Preview
@Composable
fun PostDetailErrorRetryPreview() {
    PostDetailErrorRetry(onClick = {})
}
