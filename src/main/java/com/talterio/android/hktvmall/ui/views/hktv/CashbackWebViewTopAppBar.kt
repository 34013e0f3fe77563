/*
 * Shows a Compose top bar inside a classic Android view. The bar is 48dp high and white, with a
 * logo in the centre and a close icon at the end. Tapping the icon forwards the tap to
 * onCloseClickListener.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import androidx.compose.ui.graphics.Color

class CashbackWebViewTopAppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AbstractComposeView(context, attrs) {

    /**
     * When this is null, taps on the close icon do nothing.
     */
    var onCloseClickListener: View.OnClickListener? = null

    @Composable
    override fun Content() {

            MaterialTheme {
                // This is the Android view hosting the composition, so the listener receives a
                // real View just as a classic click listener would.
                val view = LocalView.current
                Box(Modifier
                    .fillMaxWidth(1f)
                    .height(48.dp)
                    .background(color = Color.White),
                    contentAlignment = Alignment.Center
                    ) {
                    Image(painter = painterResource(id = R.drawable.logo_cashback_home),
                        contentDescription = null
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close_button),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(24.dp)
                            .align(Alignment.CenterEnd)
                            .clickableNoRipple {
                                // The listener is read at tap time, so assigning it after the view
                                // is composed still takes effect.
                                onCloseClickListener?.onClick(view)
                            },
                    )
                }

            }


    }
}
