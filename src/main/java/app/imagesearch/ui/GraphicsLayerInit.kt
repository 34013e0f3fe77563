package app.imagesearch.ui

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

internal object GraphicsLayerInit : (GraphicsLayerScope) -> Unit {
    override fun invoke(code: GraphicsLayerScope) {
        // Offscreen compositing, so blend modes drawn in this layer cut through its own content only.
        code.compositingStrategy = CompositingStrategy.Offscreen
    }
}
