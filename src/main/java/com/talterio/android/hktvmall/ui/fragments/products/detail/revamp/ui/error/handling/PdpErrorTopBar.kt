/*
 * Draws a fixed-height top bar with a back icon at the start and search and home icons pushed to
 * the end, all tinted white. Each tap becomes a PdpErrorAction passed to the single onTopBarAction
 * callback, so the caller decides what back, search and home do.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun PdpErrorTopBarOverlay(
    modifier: Modifier = Modifier,
    onTopBarAction: (action: PdpErrorAction) -> Unit
) {
    // The row is 52dp tall and full width, with 16dp side insets; spacedBy leaves 8dp between each
    // pair of children, the Spacer included.
    Row(
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth()
            .padding(top = 0.dp, bottom = 0.dp, start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_arrow_back),
            contentDescription = null,
            modifier = Modifier.clickableNoRipple {
                // Each tap sends the shared INSTANCE object rather than building a new action, so
                // repeated taps deliver the same value.
                onTopBarAction(PdpErrorAction.OnClickBack.INSTANCE)
            },
            tint = Color.White
        )
        // The weighted Spacer takes all remaining width, which keeps the back icon at the start
        // and the other two icons at the end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_search),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .clickableNoRipple {
                    onTopBarAction(PdpErrorAction.OnSearchRequest.INSTANCE)
                },
            tint = Color.White
        )
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_home),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .clickableNoRipple {
                    onTopBarAction(PdpErrorAction.OnHomeClick.INSTANCE)
                },
            tint = Color.White
        )
    }
}

@Preview
@Composable
private fun PreviewPdpErrorTopBar() {
    // The preview passes a no-op callback, so taps in it have no effect.
    PdpErrorTopBarOverlay(
        onTopBarAction = {}
    )
}
