/*
 * Draws a full-width banner image that reports a post-detail click through the caller's event
 * callback when tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction

/**
 * With the default no-op onEvent, the card still shows click feedback but nothing handles the tap.
 */
@Composable
fun TopCard(
    modifier: Modifier = Modifier,
    onEvent: (PostContentAction) -> Unit = {},
    sizeText: Pair<Float, Float> = kotlin.Pair(16f, 9f),
) {
    // The clickable modifier is on the Column, so the whole card, image included, is the tap
    // target.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // Each tap sends the same action with a constant argument, so no per-card data
                // reaches the handler.
                onEvent(PostContentAction.OnPostDetailClicked(""))
            }
    ) {
        // FillHeight scales the drawable uniformly to match the height, so it may overflow or
        // under-fill the full width.
        Image(
            painter = painterResource(id = R.drawable.ic_tab_custom),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillHeight
        )
    }
}
