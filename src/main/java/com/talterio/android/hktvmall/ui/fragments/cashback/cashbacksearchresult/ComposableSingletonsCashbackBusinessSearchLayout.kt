/*
 * Holds two reusable composable lambdas for the cashback search result screen: a dark-tinted
 * back-arrow icon and a bold, centered, 16sp heading read from the search_result string.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

object ComposableSingletonsCashbackBusinessSearchLayoutKt {

    /**
     * The icon has a null contentDescription, so screen readers get no label from it. Because the
     * field is an internal var, any code in the module can replace it, and every later reader gets
     * the replacement.
     */
    internal var backArrowIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_gc_arrow_back),
            contentDescription = null,
            tint = Color(0xFF1C1C25)
        )
    }

    /**
     * This is typed as a LazyItemScope extension, so it can only be invoked from inside a lazy
     * list item block, such as the content of an item call.
     */
    internal var searchResultTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.search_result),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
