package app.imagesearch.ui

import c0.e0_2
import v0.e4_2

internal object GridRetryLambda : (e0_2, y0.j_2?, Int) -> Unit {
    override fun invoke(buttonScope: e0_2, composer: y0.j_2?, changed: Int) {
        if ((changed and 81) == 16 && (composer as y0.j_2).k()) {
            (composer as y0.j_2).M()
        } else {
            if (y0.m_2.G()) {
                y0.m_2.S(
                    2139648457,
                    changed,
                    -1,
                    "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ListGroupProductGridScreenKt.lambda-2.<anonymous> (ListGroupProductGridScreen.kt:271)"
                )
            }
            // The retry text is a literal string, not a resource, and passes all styles as
            // defaults, which the mask 131070 marks.
            e4_2.b(
                "重試", null,
                0L,
                0L, null,
                null, null, 0L, null,
                null,
                0L, 0, false, 0, 0,
                null,
                null,
                composer, 6, 0, 131070
            )
            if (y0.m_2.G()) {
                y0.m_2.R()
            }
        }
    }
}
