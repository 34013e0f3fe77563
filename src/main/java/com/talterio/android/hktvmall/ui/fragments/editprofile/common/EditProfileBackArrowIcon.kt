package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R

/**
 * Stateless singleton content: it captures nothing, so one shared instance serves every
 * composition that uses it.
 */
internal object EditProfileBackArrowIcon : @Composable () -> Unit {
    // lambda-1 (EditProfileCommonComposable.kt:96)
    @Composable
    override fun invoke() {
        // Null is passed as the icon's description, and the tint is the primary text colour, so
        // it does not follow any caller's color.
        Icon(
            painter = painterResource(R.drawable.ic_gc_arrow_back),
            contentDescription = null,
            tint = Color.textPrimary,
        )
    }
}
