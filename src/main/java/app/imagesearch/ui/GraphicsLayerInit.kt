package app.imagesearch.ui

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

internal object GraphicsLayerInit : (GraphicsLayerScope) -> Unit {
    override fun invoke(code: GraphicsLayerScope) {
        // Sets the compositing strategy for this layer to CompositingStrategy.Companion.c().
        code.compositingStrategy = CompositingStrategy.Companion.c()
    }
}
