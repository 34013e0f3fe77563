package app.imagesearch.ui

import v0.e1_2

internal object GridCloseButtonLambda : (y0.j_2?, Int) -> Unit {
    override fun invoke(composer: y0.j_2?, changed: Int) {
        // Here the mask is 11 and the skip value 2, as this lambda has no scope argument.
        if ((changed and 11) == 2 && (composer as y0.j_2).k()) {
            (composer as y0.j_2).M()
        } else {
            if (y0.m_2.G()) {
                y0.m_2.S(
                    2099977237,
                    changed,
                    -1,
                    "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ListGroupProductGridScreenKt.lambda-1.<anonymous> (ListGroupProductGridScreen.kt:205)"
                )
            }
            // Close icon; its content description is a fixed string, not a resource.
            e1_2.b(
                q0.c_2.a(
                    o0.b_2.a.a()
                ),
                "關閉",
                null,
                0L, composer, 48, 12
            )
            if (y0.m_2.G()) {
                y0.m_2.R()
            }
        }
    }
}
