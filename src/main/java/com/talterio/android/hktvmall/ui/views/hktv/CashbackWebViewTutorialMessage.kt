/*
 * Shows a full-screen tutorial overlay from a classic view and fades it out two seconds after show
 * is called. show and hide write a Compose state that Content observes. Each change recomposes the
 * view and drives AnimatedVisibility. While the state is true, a LaunchedEffect keyed on it waits
 * two seconds and then sets it back to false.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import kotlinx.coroutines.delay

class CashbackWebViewTutorialMessage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AbstractComposeView(context, attrs) {

    /**
     * The state is held as a field, not created inside the composition, so show and hide called
     * from outside trigger recomposition.
     */
    private var isVisible = mutableStateOf(false)

    @Composable
    override fun Content() {
        // remember returns this same state object, so writing visible here also writes isVisible.
        var visible by remember { isVisible }

        // Hides the message automatically two seconds after it is shown
        LaunchedEffect(visible) {
            if (visible) {
                // Calling hide during the wait changes the key, which cancels this coroutine.
                // Calling show again while the overlay is visible leaves the key unchanged and
                // does not restart the timer.
                delay(2000)
                visible = false
            }
        }

            MaterialTheme {
                AnimatedVisibility(
                    visible = visible,
                    exit = fadeOut()
                ) {
                    TutorialMessage(Modifier)
                }
            }
    }

    fun hide() {
        isVisible.value = false
    }

    fun show() {
        isVisible.value = true
    }
}

@Composable
private fun TutorialMessage(modifier: Modifier) {
    // The scrim is black at 70% opacity and covers the whole view. The guidance image sits at the
    // bottom and the logo at the top start.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(0.7f))
    ) {
        Image(painter = painterResource(id = R.drawable.guidance_cashback),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(1f)
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
        )
        Icon(painter = painterResource(id = R.drawable.logo_cashback_home),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .padding(top = 24.dp, start = 16.dp)
        )

    }
}
