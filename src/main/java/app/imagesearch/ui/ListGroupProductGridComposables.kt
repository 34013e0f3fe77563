package app.imagesearch.ui

/** Composable lambda singletons of the list group product grid screen. */
object ListGroupProductGridComposables {
    /**
     * The close button takes no scope, unlike the others, so its skip check uses a different mask.
     */
    var closeButton: (y0.j_2?, Int) -> Unit =
        g1.c_2.c(2099977237, false, GridCloseButtonLambda)
    var retryButton: (c0.e0_2, y0.j_2?, Int) -> Unit =
        g1.c_2.c(2139648457, false, GridRetryLambda)
    var gridItem: (g0.p_2, y0.j_2?, Int) -> Unit =
        g1.c_2.c(-1571888553, false, GridItemLambda)
}
