package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Shown in place of the product page when the product can't be loaded: the error top bar on a
 * dark strip, the general error text with [message] (which user it happened to) under it, and a
 * button to customer service. Every tap is reported through [errorAction].
 */
@Composable
fun PdpErrorScreen(
    modifier: Modifier = Modifier,
    message: String,
    errorAction: (PdpErrorAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize().background(Color.White)) {
        // Taps on the top bar go to the same errorAction as the customer service button.
        PdpErrorTopBarOverlay(
            modifier = Modifier.background(Color(0xFF1C1C25)),
            onTopBarAction = errorAction
        )
        // weight(1f) gives this column all the height below the bar. CenterVertically inside
        // spacedBy centres the whole group in that space.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_error),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color.Unspecified
            )
            // The general error text is fixed. Only the smaller line below it changes with
            // [message].
            Text(
                text = stringResource(R.string.global_error_general),
                style = TextStyle.poppins(
                    color = Color(0xFF1C1C25),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            )
            // [message] is shown as given, in grey, with nothing added.
            Text(
                text = message,
                style = TextStyle.poppins(
                    color = Color(0xFF8B8B8B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            )
            // clickable comes before padding, so the padded pill is the tap area, not just the
            // text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color(0xFF00A759))
                    .clickableNoRipple { errorAction(PdpErrorAction.OnClickCustomService.INSTANCE) }
                    .padding(horizontal = 24.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.chat_slow_top_customer_service),
                    style = TextStyle.poppins(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewPdpErrorScreen() {
    PdpErrorScreen(message = "(user)", errorAction = {})
}
