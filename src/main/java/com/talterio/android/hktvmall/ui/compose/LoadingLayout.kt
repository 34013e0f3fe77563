/*
 * Passes a raw Lottie composition to AppLottieAnimation and centers it inside a Box whose size and
 * position come only from the caller's modifier.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R

@Composable
fun LoadingLayout(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The animation keeps its fixed 61 by 24 dp size whatever modifier the caller passes,
        // since that modifier goes to the outer Box.
        AppLottieAnimation(
            LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
            modifier = Modifier
                .width(61.dp)
                .height(24.dp)
        )
    }
}
