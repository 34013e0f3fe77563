/*
 * Draws a fixed-height row with a back icon and a rounded keyword box that fills the rest of the
 * width. Both taps only call the caller's lambdas, and the keyword is shown exactly as given.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Top bar of the search result: a back button and a box showing the keyword; tapping the box opens
 * the search panel again.
 */
@Composable
fun SearchResultTopBar(
    searchKeyWord: String,
    onBackClick: () -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 24 dp icon is the back button's whole tap area, and "Back" is its accessibility
        // label.
        Icon(
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = "Back",
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple { onBackClick() },
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Modifier order matters here. Background and clickable come before padding, so the whole
        // pill, inner padding included, is tappable. weight(1f) gives the pill all the width left
        // after the icon and spacer, and an 18 dp corner radius on a 36 dp height makes its ends
        // fully round.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(Color(0xFFF2F2F2), RoundedCornerShape(18.dp))
                .clickableNoRipple { onSearch() }
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the magnifier as decorative for accessibility.
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            // Long keywords are cut to one line with an ellipsis, so the bar keeps its 48 dp
            // height.
            Text(
                text = searchKeyWord,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
