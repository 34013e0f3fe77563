/*
 * A Compose-backed Android view that draws a see-more row at the bottom start and a mute icon at
 * the bottom end. Taps go out through one optional Listener. isMuted is Compose state, so a call
 * to setMuted from outside, or a tap on the icon, redraws the icon. The view itself changes no
 * volume; it only reports toggles through onMuteToggled.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Overlay on the search result's TV commercial: a "see more" link and a mute switch. The player
 * starts muted, and setMuted keeps the switch in step with the player's volume.
 */
class TvcSearchVideoOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onSeeMoreClicked()
        fun onMuteToggled(isMuted: Boolean)
    }

    private var listener: Listener? = null
    /**
     * Renames the property's JVM setter so that it does not share the signature setMuted(Boolean)
     * with the public method below.
     */
    @set:JvmName("setMutedState")
    private var isMuted by mutableStateOf(true)

    /**
     * The listener is held in a plain field, not in state. Setting it to null stops all callbacks;
     * taps then report nothing, though the mute icon still flips.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    @Composable
    override fun Content() {
        Box(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .clickableNoRipple { listener?.onSeeMoreClicked() }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                `ComposableSingletons$TvcSearchVideoOverlayKt`.`lambda-1`()
            }
            Icon(
                painter = painterResource(if (isMuted) R.drawable.mute else R.drawable.unmute),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(24.dp)
                    .clickableNoRipple {
                        // The flag is flipped before the callback runs, so onMuteToggled receives
                        // the new value: true means the view is now muted.
                        isMuted = !isMuted
                        listener?.onMuteToggled(isMuted)
                    },
            )
        }
    }
}
