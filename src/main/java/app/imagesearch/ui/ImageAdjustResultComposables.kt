package app.imagesearch.ui

import c0.e0_2
import y0.j_2

/** Composable lambda singletons of the image adjust result screen. */
object ImageAdjustResultComposables {
    /**
     * Held as a single instance so every composition reuses the same lambda; the key passed with
     * it must stay stable for recomposition to match.
     */
    var adjustResultButton: (e0_2, j_2?, Int) -> Unit =
        g1.c_2.c(-364334860, false, AdjustResultButtonLambda)
}
