package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding

/**
 * Title bar with an empty back action, so tapping it does nothing in this instance.
 */
internal object EditPageTitleBarSample : @Composable () -> Unit {
    // lambda-2 (EditProfileCommonComposable.kt:127)
    @Composable
    override fun invoke() {
        // Modifiers apply in order: full width, the status bar inset, then a white background,
        // then a 48 dp height. Reordering the background and the height changes which area gets
        // painted.
        EditPageTitleBar(
            title = stringResource(R.string.edit_profile_title),
            onBackClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .background(Color.White)
                .height(48.dp),
        )
    }
}
