/*
 * Centres one reset-cart button in a full-width box padded 16 dp on every side; a tap only
 * forwards to onClick.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.error.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

/**
 * The reset-cart button shown on a cart that cannot be loaded.
 */
@Composable
fun ResetCartBlock(onClick: () -> Unit) {
    // fillMaxWidth combined with Center alignment keeps the button horizontally centred whatever
    // the length of its label.
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        Button(onClick = onClick) {
            Text(text = stringResource(R.string.cart_page_reset_cart))
        }
    }
}
