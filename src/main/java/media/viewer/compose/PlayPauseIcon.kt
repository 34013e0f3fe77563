/*
 * Draws a 24dp white play/pause icon. While isPlaying is true it shows the PAUSE drawable labelled
 * "Pause"; otherwise it shows PLAY labelled "Play".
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

class PlayPauseIcon(
    private val isPlaying: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // isPlaying is a plain constructor value, so the icon changes only when a new instance is
        // created with the other flag.
        Icon(
            painter = painterResource(if (isPlaying) DrawableIds.PAUSE else DrawableIds.PLAY),
            contentDescription = if (isPlaying) {
                "Pause"
            } else {
                "Play"
            },
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}
