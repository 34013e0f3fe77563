package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.ui.graphics.Color

// Sample top app bar content; galleryTopAppBarSampleSurface shows galleryTopAppBarSample inside a full-size surface.
object ComposableSingletonsTopAppBarKt {

    internal val galleryTopAppBarSample: @Composable () -> Unit = {
        // The back action is an empty lambda, so pressing it here does nothing; the title and
        // colour are fixed.
        GalleryTopAppBar(title = "酒店相片", backgroundColor = AppColor.black01, onNavigateBack = {})
    }

    internal val galleryTopAppBarSampleSurface: @Composable () -> Unit = {
        // Wraps galleryTopAppBarSample as content; keep galleryTopAppBarSample declared above so it is set when this runs.
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White, content = galleryTopAppBarSample)
    }
}
