package app.imagesearch.ui

/** Composable lambda singletons of the image search result screen. */
object ImageSearchResultComposables {
    /**
     * Each lambda keeps its own fixed key so the composer tells them apart across recompositions.
     */
    var itemLambda: (d0.b_2, y0.j_2?, Int) -> Unit =
        g1.c_2.c(896641767, false, ImageSearchItemLambda)
    var retryButton: (c0.e0_2, y0.j_2?, Int) -> Unit =
        g1.c_2.c(592313501, false, ImageSearchRetryLambda)
}
