/*
 * Frames a full-screen picker in three stacked parts. A header holds a close icon at the start
 * with a centred title and subtitle. A content box takes all remaining height, and a full-width
 * green confirm button sits at the bottom. Close and confirm go straight to the caller's
 * callbacks, and the layout keeps no state, so the caller must recompute buttonEnabled whenever
 * the picked value changes.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Full-screen picker frame: a close button with title and subtitle on top, the content in the
 * middle and a confirm button at the bottom, enabled by buttonEnabled.
 */
@Composable
fun BaseButtonContainerLayout(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    onCloseClick: () -> Unit,
    onConfirmClick: () -> Unit,
    buttonEnabled: Boolean,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        // Title and subtitle are centred over the full header width, independent of the close
        // button's position at the start.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp)) {
            IconButton(onClick = onCloseClick, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(Icons.Default.Close, contentDescription = null, tint = AppColor.textPrimary)
            }
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(title, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = AppColor.textSecondary, fontSize = 12.sp)
            }
        }
        // weight(1f) gives the content whatever height the header and button leave, so the button
        // stays pinned at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            content()
        }
        Button(
            onClick = onConfirmClick,
            enabled = buttonEnabled,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
        ) {
            // The label is always the same confirm string; only the enabled flag changes between
            // states.
            Text(stringResource(R.string.hotel_search_btn_confirm))
        }
    }
}
