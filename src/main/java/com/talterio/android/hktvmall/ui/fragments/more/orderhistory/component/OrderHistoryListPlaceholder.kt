/*
 * Draws an empty-list placeholder: a tinted icon above a bold message, both centered in a column
 * that takes its size and placement from the caller's modifier.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R

@Composable
internal fun OrderHistoryListPlaceholder(message: String, modifier : Modifier = Modifier) {
    // The caller's modifier is applied only here, so the centering works inside whatever size the
    // caller gives. Without a filling size, the column wraps its content and the centering has no
    // visible effect.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A null content description marks the icon as decorative, so accessibility services read
        // only the message text.
        Icon(
            painter = painterResource(id = R.drawable.ic_file_question),
            tint = colorResource(id = R.color.order_history_list_placeholder_tint),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )

        Text(
            text = message,
            color = colorResource(id = R.color.order_history_list_placeholder_message),
            fontSize = 14.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
