package app.imagesearch.ui

import c0.e0_2
import h2.i_2
import p2.a0_2
import q1.f0_2
import resources.Strings
import v0.e4_2
import y0.j_2
import y2.w_2

internal object AdjustResultButtonLambda : (e0_2, j_2?, Int) -> Unit {
    override fun invoke(buttonScope: e0_2, composer: j_2?, changed: Int) {
        // With changed masked by 81, a result of 16 means nothing changed; if the composer can
        // skip, the body is not re-run.
        if ((changed and 81) == 16 && (composer as j_2).k()) {
            (composer as j_2).M()
        } else {
            // Trace start and end calls run only when tracing is on and must stay paired around
            // the body.
            if (y0.m_2.G()) {
                y0.m_2.S(-364334860, changed, -1, "com.brightcart.android.imagesearch.ui.ComposableSingletons\$ImageAdjustResultScreenKt.lambda-1.<anonymous> (ImageAdjustResultScreen.kt:115)")
            }
            // Draws the button label at 16 sp; the trailing integers tell the callee which
            // arguments are left at their defaults.
            e4_2.b(
                i_2.a(
                    Strings.adjustResultButtonText,
                    composer,
                    0
                ),
                null,
                f0_2.b.l(),
                w_2.h(16),
                null,
                a0_2.b.h(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                131026
            )
            if (y0.m_2.G()) {
                y0.m_2.R()
            }
        }
    }
}
