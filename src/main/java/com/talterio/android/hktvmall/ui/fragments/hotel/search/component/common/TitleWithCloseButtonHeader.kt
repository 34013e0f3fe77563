/*
 * Draws a sheet header: a 56dp high, full-width Box holding a bold 16sp title in textPrimary and a
 * close icon button. Tapping the button only calls onClose; the header keeps no state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Sheet header: the title centred, with a close button at the end that calls onClose.
 */
@Composable
fun TitleWithCloseButtonHeader(
    title: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth and the 56dp height are chained after the caller's modifier. Because the title
    // is centred in the whole Box rather than in the space left of the button, it stays centred on
    // the header's full width.
    Box(modifier = modifier.fillMaxWidth().height(56.dp)) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // Aligned to the end edge and padded 4dp from it. Its 24dp close icon uses textPrimary as
        // its tint and has no content description.
        IconButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 4.dp),
        ) {
            Icon(Icons.Default.Close, null, Modifier.size(24.dp), AppColor.textPrimary)
        }
    }
}
