/*
 * Composable scaffold for settings screens: a top bar with the given title and back action,
 * followed by the caller's content in a Column. The bar is fixed at 48dp tall with 16dp horizontal
 * padding. The caller's modifier applies only to the outer Column.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun SettingLayoutContainer(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(modifier) {
        SettingLayoutTopAppBar(
            title = title,
            onBack = onBack,
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 48.dp)
                .padding(horizontal = 16.dp)
        )
        // The content is emitted after the bar, so it appears beneath it.
        content()
    }
}

@Preview
@Composable
private fun SettingLayoutContainerPreview() {
    SettingLayoutContainer(
        title = "Setting",
        onBack = {},
        content = {}
    )
}
