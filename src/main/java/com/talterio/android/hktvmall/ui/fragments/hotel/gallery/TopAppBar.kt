/*
 * Provides the gallery screen's top bar: a back icon at the start and a title centred over the
 * full width. The caller supplies the background colour and the back handler.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor

/** Gallery bar: a back button and the title centred on the given background. */
@Composable
fun GalleryTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    backgroundColor: Color,
    onNavigateBack: () -> Unit,
) {
    // The background is applied before statusBarsPadding, so it also fills the area behind the
    // status bar. height applies after the padding, so the total height is the status bar inset
    // plus 56 dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .statusBarsPadding()
            .height(56.dp),
    ) {
        // The icon and the title are aligned separately inside the Box, so the title stays centred
        // on the full width no matter how wide the icon is.
        IconButton(onClick = onNavigateBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColor.textPrimary)
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
