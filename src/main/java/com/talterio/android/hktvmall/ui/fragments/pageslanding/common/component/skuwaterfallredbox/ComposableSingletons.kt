/*
 * Holds four prebuilt composable lambdas, each taking a Modifier, a composer of type k_2 and an
 * Int of change flags, and exposed as internal vals for other code in the module. Each one is
 * built once by ComposableLambdas.c with its own integer key and the false flag, then cast to the
 * plain function type. Every body takes the same path: it folds the modifier's state into the
 * dirty flags, then either skips through composer.M or emits one BoxKt.a call. When n_2.I returns
 * true, that emission is wrapped in n_2 trace calls. The four bodies differ only in key and trace
 * label.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier
import i1.s1_2
import q0.k_2
import q0.n_2
import y0.c_2 as ComposableLambdas

/** Static singletons of composable lambdas. */
object ComposableSingletons {

    /** The lambda functions for the composables of ProductBriefCardKt. */
    object ProductBriefCardKt {
        /**
         * Lambda function for the composable parameter
         * `ComposableSingletons$ProductBriefCardKt.lambda-1.<anonymous> (ProductBriefCard.kt:573)`.
         */
        internal val lambda_1: (Modifier, k_2, Int) -> Unit =
            ComposableLambdas.c(
                113943693,
                false,
                { modifier: Modifier, composer: k_2, changed: Int ->
                    var dirty = changed
                    // Bits 0xe hold the modifier's slot in the change flags. That slot is filled
                    // here only when it is zero, with 4 if composer.U(modifier) returns true and 2
                    // otherwise, so a state the caller already supplied is kept as it is.
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or (if (composer.U(modifier)) 4 else 2)
                    }
                    // Skip when nothing changed and the composer allows skipping
                    if ((dirty and 0x5b) == 18 && composer.m()) {
                        // Worked case: with changed = 16 and composer.U false, dirty becomes 18,
                        // and 18 and 0x5b is 18, so this branch runs if composer.m() is true. With
                        // composer.U true, dirty becomes 20, which masks to 16, so the Box is
                        // emitted instead.
                        composer.M()
                    } else {
                        // The trace start and its matching n_2.T below are both guarded by n_2.I,
                        // so they open and close together. The key passed here is the same one
                        // given to ComposableLambdas.c.
                        if (n_2.I()) {
                            n_2.U(113943693, dirty, -1,
                                "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.ComposableSingletons\$ProductBriefCardKt.lambda-1.<anonymous> (ProductBriefCard.kt:573)")
                        }
                        // The box receives the incoming modifier passed through c_2.d with
                        // s1_2.b.e(), and 0 as its own change flags.
                        BoxKt.a(c_2.d(modifier, s1_2.b.e(), null, 2, null), composer, 0)
                        if (n_2.I()) {
                            n_2.T()
                        }
                    }
                },
            ) as (Modifier, k_2, Int) -> Unit

        /**
         * Lambda function for the composable parameter
         * `ComposableSingletons$ProductBriefCardKt.lambda-2.<anonymous> (ProductBriefCard.kt:614)`.
         */
        internal val lambda_2: (Modifier, k_2, Int) -> Unit =
            ComposableLambdas.c(
                -1635364639,
                false,
                { modifier: Modifier, composer: k_2, changed: Int ->
                    var dirty = changed
                    // Same flag folding as lambda_1; only the key -1635364639 and the trace label
                    // differ.
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or (if (composer.U(modifier)) 4 else 2)
                    }
                    // Skip when nothing changed and the composer allows skipping
                    if ((dirty and 0x5b) == 18 && composer.m()) {
                        composer.M()
                    } else {
                        if (n_2.I()) {
                            n_2.U(-1635364639, dirty, -1,
                                "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.ComposableSingletons\$ProductBriefCardKt.lambda-2.<anonymous> (ProductBriefCard.kt:614)")
                        }
                        // Emits the same Box as lambda_1, so the two give separately keyed
                        // instances with identical output.
                        BoxKt.a(c_2.d(modifier, s1_2.b.e(), null, 2, null), composer, 0)
                        if (n_2.I()) {
                            n_2.T()
                        }
                    }
                },
            ) as (Modifier, k_2, Int) -> Unit

        /**
         * Lambda function for the composable parameter
         * `ComposableSingletons$ProductBriefCardKt.lambda-3.<anonymous> (ProductBriefCard.kt:643)`.
         */
        internal val lambda_3: (Modifier, k_2, Int) -> Unit =
            ComposableLambdas.c(
                -1416203743,
                false,
                { modifier: Modifier, composer: k_2, changed: Int ->
                    var dirty = changed
                    // Same slot filling as the lambdas above, under the key -1416203743.
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or (if (composer.U(modifier)) 4 else 2)
                    }
                    // Skip when nothing changed and the composer allows skipping
                    if ((dirty and 0x5b) == 18 && composer.m()) {
                        composer.M()
                    } else {
                        if (n_2.I()) {
                            n_2.U(-1416203743, dirty, -1,
                                "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.ComposableSingletons\$ProductBriefCardKt.lambda-3.<anonymous> (ProductBriefCard.kt:643)")
                        }
                        // Identical Box emission; any change to this shape here leaves the other
                        // three lambdas unchanged.
                        BoxKt.a(c_2.d(modifier, s1_2.b.e(), null, 2, null), composer, 0)
                        if (n_2.I()) {
                            n_2.T()
                        }
                    }
                },
            ) as (Modifier, k_2, Int) -> Unit

        /**
         * Lambda function for the composable parameter
         * `ComposableSingletons$ProductBriefCardKt.lambda-4.<anonymous> (ProductBriefCard.kt:672)`.
         */
        internal val lambda_4: (Modifier, k_2, Int) -> Unit =
            ComposableLambdas.c(
                2137869726,
                false,
                { modifier: Modifier, composer: k_2, changed: Int ->
                    var dirty = changed
                    // Same flag folding once more, keyed by 2137869726, which is also the key
                    // passed to the trace start below.
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or (if (composer.U(modifier)) 4 else 2)
                    }
                    // Skip when nothing changed and the composer allows skipping
                    if ((dirty and 0x5b) == 18 && composer.m()) {
                        composer.M()
                    } else {
                        if (n_2.I()) {
                            n_2.U(2137869726, dirty, -1,
                                "com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.ComposableSingletons\$ProductBriefCardKt.lambda-4.<anonymous> (ProductBriefCard.kt:672)")
                        }
                        // Last copy of the shared Box emission, again with 0 as the Box's change
                        // flags.
                        BoxKt.a(c_2.d(modifier, s1_2.b.e(), null, 2, null), composer, 0)
                        if (n_2.I()) {
                            n_2.T()
                        }
                    }
                },
            ) as (Modifier, k_2, Int) -> Unit
    }
}
