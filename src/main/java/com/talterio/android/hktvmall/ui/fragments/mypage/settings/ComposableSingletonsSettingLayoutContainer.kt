package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

internal object ComposableSingletonsSettingLayoutContainerKt {
    /**
     * Row body for a LazyColumn; receives the zero-based row index, so rows read "Item 0" to "Item
     * 99" when driven by placeholderListSample.
     */
    internal var placeholderRow: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Text(
            "Item $index",
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                lineHeight = 20.sp
            )
        )
    }

    internal var placeholderListSample: @Composable () -> Unit = {
        LazyColumn(Modifier.fillMaxSize()) {
            // Fixed count of 100 placeholder rows, each rendered by placeholderRow with its index.
            items(100, itemContent = placeholderRow)
        }
    }
}
