/*
 * A stateless toggle for collapsible content. The caller owns the expanded flag, and the button
 * only uses it to pick which callback, label and arrow to show. The label and arrow change only
 * after the caller flips isExpanded in response to a callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * "Show more" while collapsed (calls onExpand), "show less" while expanded (calls onHide).
 */
@Composable
fun ExpandAndHideButton(
    isExpanded: Boolean,
    onExpand: () -> Unit,
    onHide: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The callback is chosen at composition, so a click always reports against the state that was
    // last drawn. If the caller ignores the callback, the button stays as it is.
    TextButton(onClick = if (isExpanded) onHide else onExpand, modifier = modifier) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The label and the arrow share the green0 colour, so the pair reads as one link.
            Text(
                text = stringResource(
                    if (isExpanded) R.string.hotel_destination_show_less else R.string.hotel_destination_show_more
                ),
                color = AppColor.green0,
                fontSize = 14.sp,
            )
            // The arrow points up when expanded and down when collapsed. Its contentDescription is
            // null, so accessibility services read only the label text beside it.
            Icon(
                imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppColor.green0,
            )
        }
    }
}
