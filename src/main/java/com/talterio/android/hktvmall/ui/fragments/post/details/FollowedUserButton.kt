/*
 * Renders a tappable row that pairs a people icon with the followed label, both tinted with the
 * primaryCta color, and forwards each tap to onClick. A preview shows it with a no-op handler.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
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
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun FollowedUserButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click modifier comes before padding, so the 8dp padding lies inside the tappable area
    // and enlarges the touch target; the caller's modifier is applied before both.
    Row(
        modifier =
            modifier
                .clickableNoRipple { onClick.invoke() }
                .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative: contentDescription is null because the adjacent text already labels the
        // button for accessibility.
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(R.drawable.icon_people_fill_normal),
            contentDescription = null,
            tint = colorResource(R.color.primaryCta),
        )
        // The 4dp start padding is the only gap between icon and label; the style fixes 14sp
        // weight-400 text in the bundled regular font regardless of theme typography.
        Text(
            text = stringResource(R.string.label_followed),
            color = colorResource(R.color.primaryCta),
            style =
                TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.pingfang_tc_regular)),
                    fontStyle = FontStyle.Normal,
                ),
            modifier = Modifier.padding(start = 4.dp),
        )
    }
}

@Preview
@Composable
fun FollowedUserButtonPreview() {
    // The empty lambda lets the preview render without any click behavior.
    FollowedUserButton(onClick = {})
}
