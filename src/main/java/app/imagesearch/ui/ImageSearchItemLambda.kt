package app.imagesearch.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier

internal object ImageSearchItemLambda : (d0.b_2, y0.j_2?, Int) -> Unit {
    override fun invoke(itemScope: d0.b_2, composer: y0.j_2?, changed: Int) {
        // The skip check uses mask 81 and value 16, so the item is skipped when the composer
        // reports it may skip.
        if ((changed and 81) == 16 && (composer as y0.j_2).k()) {
            (composer as y0.j_2).M()
        } else {
            if (y0.m_2.G()) {
                y0.m_2.S(
                    896641767,
                    changed,
                    -1,
                    "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ImageSearchResultScreenKt.lambda-1.<anonymous> (ImageSearchResultScreen.kt:219)"
                )
            }
            // Adds a fixed 20 dp size spacer; it has no content, only space.
            c0.h0_2.a(
                SizeKt.t(
                    Modifier,
                    y2.h_2.s(20)
                ),
                composer,
                6
            )
            if (y0.m_2.G()) {
                y0.m_2.R()
            }
        }
    }
}
