/*
 * Keeps four composable lambdas as properties of one object, so each is created once and the same
 * instance is handed to the screen's composable slots on every recomposition. The receiver type of
 * each lambda decides where it can go. headerItem runs in a LazyItemScope, so it can be used as
 * lazy-list item content. helpButtonLabel runs in a RowScope, so it fits row-content slots such as
 * a button's content. pageTitle and helpButtonLabel use the same text color and font resource and
 * differ in weight, line height, alignment and padding.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

// Composable lambdas shared by the browsing history screen.
internal object BrowsingHistoryScreenSingletons {

    /**
     * Title text at 16sp, weight 600, with a 22.4sp line height, which is 1.4 times the font size.
     */
    val pageTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.browsing_history_page_title),
            style = TextStyle(
                color = Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                lineHeight = 22.4.sp
            )
        )
    }

    /**
     * A null contentDescription gives screen readers no label from the icon itself, so any label
     * has to come from the control that wraps it.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_overlay_close_black),
            contentDescription = null
        )
    }

    /**
     * Header fills the full width of the lazy list's item slot.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        Header(Modifier.fillMaxWidth())
    }

    /**
     * The 2dp top padding shifts the label down inside the row. Its 400 weight makes it lighter
     * than the title.
     */
    val helpButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.browsing_history_item_help),
            modifier = Modifier.padding(top = 2.dp),
            style = TextStyle(
                color = Color(0xFF1C1C25),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center
            )
        )
    }
}
