/*
 * Draws a 24dp white mute icon. While isMuted is true it shows the UNMUTE drawable labelled
 * "Unmute"; otherwise it shows MUTE labelled "Mute".
 */
package media.viewer.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds

class MuteIcon(
    private val isMuted: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // isMuted is a plain value fixed at construction, so changing the icon needs a new
        // instance.
        Icon(
            painter = painterResource(if (isMuted) DrawableIds.UNMUTE else DrawableIds.MUTE),
            contentDescription = if (isMuted) "Unmute" else "Mute",
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}
