/*
 * Holds three ready-made composable lambdas that each draw a full-width TitleBar with a one-item
 * text list, empty lambdas for all five callback slots and null for the other nullable slot. The
 * English bar differs only in passing false and its own text.
 */
package com.talterio.android.hktvmall.ui.fragments.mainland

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Composable title bar lambdas with no-op callbacks, filling the full width
internal object ThemeLandingTitleBars {

    val chineseSearchTitleBar: @Composable () -> Unit = {
        TitleBar(
            null,
            true,
            listOf("\u641c\u5c0b\u5546\u54c1"),
            {},
            {},
            {},
            {},
            {},
            null,
            Modifier.fillMaxWidth()
        )
    }

    /**
     * Passes exactly the same arguments as chineseSearchTitleBar, so both draw the same bar.
     */
    val secondChineseSearchTitleBar: @Composable () -> Unit = {
        TitleBar(
            null,
            true,
            listOf("\u641c\u5c0b\u5546\u54c1"),
            {},
            {},
            {},
            {},
            {},
            null,
            Modifier.fillMaxWidth()
        )
    }

    val englishSearchTitleBar: @Composable () -> Unit = {
        TitleBar(
            null,
            false,
            listOf("Search here..."),
            {},
            {},
            {},
            {},
            {},
            null,
            Modifier.fillMaxWidth()
        )
    }
}
