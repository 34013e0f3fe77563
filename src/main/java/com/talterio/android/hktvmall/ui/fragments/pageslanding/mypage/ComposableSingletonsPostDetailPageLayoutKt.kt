package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation

// Lottie loading animation, laid out on top of the given modifier
internal val loadingAnimation: @Composable (Modifier) -> Unit = { loadingModifier: Modifier ->
    AppLottieAnimation(
        LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
        loadingModifier.then(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .width(61.dp)
                .height(24.dp)
        )
    )
}
