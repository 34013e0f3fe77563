/*
 * Draws a two-row header as a stateless composable. The upper row shows a logo at the start and
 * share, customer-service and home icons at the end. The lower row is a pill-shaped search bar
 * that only displays text. Every tap is passed straight to a caller-supplied lambda, so the caller
 * owns all navigation and search behaviour, and a preview renders the bar inside the app theme.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight

/**
 * The caller's modifier is applied only to the outer Column. The upper row, the search pill and
 * the inner icons are built from fresh Modifier instances and cannot be styled from outside.
 */
@Composable
internal fun TitleBar(
    searchBarText: String,
    onSearchClick: () -> Unit,
    onShareClick: () -> Unit,
    onHomeClick: () -> Unit,
    onCsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The order of modifiers matters here. The status bar inset is added first, so the fixed
    // 16/8/12/8 dp padding sits below the status bar rather than overlapping it.
    Column(
        modifier = modifier
            .statusBarsPadding()
            .padding(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // upper row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // logo
            Image(
                painter = painterResource(id = R.drawable.tur),
                contentDescription = null,
                modifier = Modifier.wrapContentSize()
            )
            // This weighted spacer takes all width left after the logo and icons. That keeps the
            // logo at the start and pushes the three icons to the end, whatever the screen width.
            Spacer(modifier = Modifier.weight(1f))
            // share btn
            Icon(
                painter = painterResource(id = R.drawable.ic_black_share_button),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clip(shape = CircleShape)
                    .background(
                        color = Color.White.copy(alpha = 0.3f)
                    )
                    .clickableNoRipple {
                        // clickableNoRipple comes before padding(6.dp), so the whole 36 dp circle
                        // is tappable. The icon itself is drawn in the inner 24 dp (36 − 2 × 6),
                        // tinted white over a 30%-alpha white circle.
                        onShareClick.invoke()
                    }
                    .padding(6.dp),
                tint = Color.White
            )
            // The fixed 8 dp gaps between icons come from separate spacers, because this row does
            // not use spacedBy.
            Spacer(modifier = Modifier.width(8.dp))
            // cs
            Icon(
                painter = painterResource(id = R.drawable.ic_content_menu_nav_cs),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .clickableNoRipple {
                        // This icon and the home icon use Color.Unspecified, so each drawable
                        // keeps its own colours. Unlike the share icon, their tap area is just the
                        // drawable's intrinsic size, since there is no padding or fixed size.
                        onCsClick.invoke()
                    },
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(8.dp))
            // home
            Icon(
                painter = painterResource(id = R.drawable.ic_home),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .clickableNoRipple {
                        onHomeClick.invoke()
                    },
                tint = Color.Unspecified
            )
        }
        // bottom row
        Row(
            modifier = Modifier
                .height(36.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.White)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 18 dp search glyph uses the same grey as the placeholder text, so the pill reads
            // as one inactive field.
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF8B8B8B)
            )
            // fillMaxSize takes the rest of the row's width after the icon and the 8 dp gap, plus
            // the full 36 dp height. The pill therefore stretches across the available width, and
            // almost all of it is tappable.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickableNoRipple {
                        // Nothing here accepts input, so the bar acts as a button. Opening a real
                        // search screen is left to the caller.
                        onSearchClick.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The text is limited to one line with an ellipsis, so long search hints are cut
                // off instead of growing past the 36 dp height.
                Text(
                    searchBarText,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle.poppins(
                        color = Color(0xFF8B8B8B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Design-time preview only; every callback is a no-op.
 */
@Preview
@Composable
private fun TitleBarPreview() {
    // Wrapping in AppTheme gives the preview the app's theme values rather than the defaults.
    AppTheme {
        TitleBar(
            searchBarText = "搜尋特賣...",
            onSearchClick = {},
            onShareClick = {},
            onCsClick = {},
            onHomeClick = {}
        )
    }
}
