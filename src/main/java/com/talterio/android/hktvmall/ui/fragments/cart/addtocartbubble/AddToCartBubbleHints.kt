package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlinx.coroutines.delay

/**
 * Header of the suggestion list in the add-to-cart bubble: the title the caller picked (ad or
 * "usually bought together"). An ad list is titled in the primary colour, a suggestion list in the
 * text colour.
 */
@Composable
internal fun SuggestionViewHint(
    @StringRes titleRes: Int,
    isAd: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(titleRes),
            color = if (isAd) AppColor.primary02 else AppColor.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Header of the flash sale list in the add-to-cart bubble: the hint text and a countdown to the
 * flash sale's end (in seconds), both in the flash sale's main colour. A colour string that is
 * empty or not a colour falls back to the primary text colour.
 */
@Composable
internal fun FlashSaleRevampViewHint(
    @StringRes hintTextRes: Int,
    endTimestampL: Long,
    mainColorStr: String,
) {
    // parseColor throws on an empty or malformed string, and runCatching turns that failure into
    // black. Both "#RRGGBB" and "#AARRGGBB" parse.
    val mainColor = runCatching { android.graphics.Color.parseColor(mainColorStr) }
        .getOrDefault(android.graphics.Color.BLACK)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(hintTextRes),
            color = Color(mainColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // Seconds left until the end, counted against the server clock and refreshed every second;
        // it stops at zero.
        var remaining by remember(endTimestampL) {
            // The timestamp is divided by 1000 to compare in seconds with endTimestampL; for
            // example, an end of 1000 at 900500 ms gives 100 seconds left. Keying on endTimestampL
            // resets the count when the end changes.
            mutableLongStateOf(endTimestampL - ServerTimeUtils.getCurrentTimestamp() / 1000L)
        }
        // The effect restarts with a new end and stops once remaining reaches zero. It is
        // cancelled when the header leaves composition.
        LaunchedEffect(endTimestampL) {
            // An end already passed skips the loop entirely.
            while (remaining > 0) {
                delay(1000L)
                remaining = endTimestampL - ServerTimeUtils.getCurrentTimestamp() / 1000L
            }
        }
        // A passed end shows 00:00:00 rather than negatives. For example, 3725 seconds shows
        // 01:02:05, and hours beyond 99 widen the first field.
        val left = remaining.coerceAtLeast(0L)
        Text(
            text = "%02d:%02d:%02d".format(left / 3600L, (left % 3600L) / 60L, left % 60L),
            color = Color(mainColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
