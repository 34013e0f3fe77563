/*
 * Holds one reusable composable that draws the back-arrow drawable as a black Icon.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R

object ComposableSingletonsSettingLayoutTopAppBar {
    /**
     * A null content description leaves the icon unlabeled for accessibility services.
     */
    internal var backArrowIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_gc_arrow_back),
            null,
            tint = Color.Black
        )
    }
}
