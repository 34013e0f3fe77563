/*
 * Provides a slider slot composable that draws a small 6dp white dot at 70% opacity while state is
 * true, and nothing otherwise.
 */
package media.viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ScrimComposable(
    private val state: MutableState<Boolean>,
) : @Composable (SliderPositions) -> Unit {
    @Composable
    override fun invoke(sliderPositions: SliderPositions) {
        drawScrim(sliderPositions)
    }

    @Composable
    private fun drawScrim(sliderPositions: SliderPositions) {
        // state.value is read during composition, so flipping it recomposes this slot and makes
        // the dot appear or disappear.
        if (state.value) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .background(Color.White.copy(alpha = 0.7f), CircleShape),
            )
        }
    }
}
