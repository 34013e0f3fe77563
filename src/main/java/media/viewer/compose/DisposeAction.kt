/*
 * Toggles mute on the given view model each time this object is invoked.
 */
package media.viewer.compose

import app.media.presentation.VideoPlayerViewModel

class DisposeAction(
    private val viewModel: VideoPlayerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleMute()
    }
}
