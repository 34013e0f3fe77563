/*
 * Lays out the theme landing title bar as one Row. TitleBar turns the API colour codes into a
 * Brush, picks the first hint, and decides which kind of search field fills the space between back
 * and the three trailing icons. TitleBarIcon draws each of the four 24dp clickable icons. Every
 * tap leaves through a passed callback, and no state is kept here.
 */
package com.talterio.android.hktvmall.ui.fragments.mainland

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.V2EditableSearchBar
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode

/**
 * Title bar of a theme landing page: back, a search bar, home, category directory and live chat,
 * on the page's gradient (API colour codes, left to right; white when the page sends none).
 * With onShowSearchPanel the search bar opens the search panel; otherwise, when the search bar is
 * enabled, it is typed into and submitted to onSearchSubmit; when disabled it is left out.
 */
@Composable
fun TitleBar(
    backgroundGradient: List<String>?,
    searchBarEnabled: Boolean,
    searchBarHints: List<String>,
    onSearchSubmit: (String) -> Unit,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onLiveChatClick: () -> Unit,
    onCategoryClick: () -> Unit,
    onShowSearchPanel: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Each code goes through getColorFromApiColorCode with white as its fallback. A null list
    // becomes an empty one, so it takes the white branch below.
    val colors = backgroundGradient.orEmpty().map { getColorFromApiColorCode(it, Color.White) }
    // Each branch hands the horizontal gradient at least two colours. No codes give white to
    // white, a single code C gives C to C (one flat colour), and two or more codes are spread
    // evenly from left to right.
    val background = when (colors.size) {
        0 -> Brush.horizontalGradient(listOf(Color.White, Color.White))
        1 -> Brush.horizontalGradient(listOf(colors[0], colors[0]))
        else -> Brush.horizontalGradient(colors)
    }
    // Only the first hint is shown; an empty list gives an empty hint.
    val hint = searchBarHints.firstOrNull().orEmpty()
    // background comes before statusBarsPadding, so the gradient also fills the status bar area
    // while the 56dp content sits below it.
    Row(
        modifier = modifier
            .background(background)
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TitleBarIcon(R.drawable.ic_back_arrow, onBackClick)
        // weight(1f) gives the search area all the width left after the four icons and the 12dp
        // gaps. When no search field is drawn it stays as empty space, keeping the trailing icons
        // at the end.
        Box(modifier = Modifier.weight(1f)) {
            // Shared by both search variants, so the tap-only and editable bars keep the same
            // fully rounded light grey pill. RoundedCornerShape(50) rounds with half of the
            // shorter side.
            val searchModifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(Color(0xFFF8F8F8))
            // In this branch the field is only a clickable single-line row of the search icon and
            // the hint, ellipsised when too long. searchBarEnabled is not read here at all.
            if (onShowSearchPanel != null) {
                Row(
                    modifier = searchModifier
                        .clickable(onClick = onShowSearchPanel)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        tint = Color(0xFF969696),
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Text(
                        text = hint,
                        color = Color(0xFF969696),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            } else if (searchBarEnabled) {
                // Gets the same hint, hint colour and pill modifier. onSearchSubmit is passed
                // straight through, with no handling in this function.
                V2EditableSearchBar(hint, Color(0xFF969696), onSearchSubmit, searchModifier)
            }
        }
        // The three trailing icons are drawn unconditionally, in this order, whatever the search
        // setup.
        TitleBarIcon(R.drawable.ic_home, onHomeClick)
        TitleBarIcon(R.drawable.ic_cashback_tab_category, onCategoryClick)
        TitleBarIcon(R.drawable.ic_chat, onLiveChatClick)
    }
}

/**
 * Draws a painter icon with the default Icon tint and no content description. clickable comes
 * after size, so only the 24dp square takes taps.
 */
@Composable
private fun TitleBarIcon(iconRes: Int, onClick: () -> Unit) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}
