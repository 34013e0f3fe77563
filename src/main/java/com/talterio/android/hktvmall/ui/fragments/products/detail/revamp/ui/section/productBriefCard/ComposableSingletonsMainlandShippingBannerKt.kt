package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import v0.p3_2

/**
 * Shared composable lambdas for the mainland shipping banner previews.
 * Every lambda skips its body while the composer reports that nothing changed.
 */
internal object `ComposableSingletons$MainlandShippingBannerKt` {
    /**
     * Preview content for the case where the threshold has been passed, padded 10.dp on every
     * side. p3_2.a in lambda_2 wraps it.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(
        81672274,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The trace key matches the key given to composableLambdaInstance, so trace events
                // can be matched to this lambda. Keep the two in step if one changes.
                traceEventStart(
                    81672274,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-1.<anonymous> (MainlandShippingBanner.kt:72)"
                )
            }
            // 48 is 0x30, the change bits for the second argument, which mark the modifier as
            // static. The last 0 means every argument is passed explicitly and none falls back to
            // its default.
            MainlandShippingBannerKt.MainlandShippingBannerXml(
                MainlandShippingBannerKt.sampleModelThresholdPassed(),
                Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                composer,
                48,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, the whole group must still be closed here so that the slot table
            // stays aligned with the last composition.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Wraps lambda_1 in p3_2.a. This lambda must be declared after lambda_1, because it reads
     * lambda_1 while the object initialises and an earlier position would see null.
     */
    internal val lambda_2: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1242880841,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1242880841,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-2.<anonymous> (MainlandShippingBanner.kt:71)"
                )
            }
            // 127 is 0b1111111, a default mask covering the first seven arguments. That is why the
            // nulls, 0L and 0.0f values are passed without further care. 12582912 is 0xC00000, the
            // change bits set for the content lambda argument.
            p3_2.a(
                null,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                lambda_1,
                composer,
                12582912,
                127
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same layout as lambda_1, but with the under-threshold sample. Only the data differs.
     */
    internal val lambda_3: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -57632606,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -57632606,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-3.<anonymous> (MainlandShippingBanner.kt:91)"
                )
            }
            MainlandShippingBannerKt.MainlandShippingBannerXml(
                MainlandShippingBannerKt.sampleModelUnderThresholdZhCn(),
                Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                composer,
                48,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Declared after lambda_3 for the same initialisation-order reason as lambda_2 and lambda_1.
     */
    internal val lambda_4: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1642856505,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1642856505,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-4.<anonymous> (MainlandShippingBanner.kt:90)"
                )
            }
            // Same masks as in lambda_2: the seven leading arguments take their defaults, and only
            // the content lambda and the composer are supplied.
            p3_2.a(
                null,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                lambda_3,
                composer,
                12582912,
                127
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders only the status description for the under-threshold sample, without the full banner.
     */
    internal val lambda_5: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1984603172,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1984603172,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-5.<anonymous> (MainlandShippingBanner.kt:209)"
                )
            }
            // The final 2 is a default mask with bit 1 set, so the null second argument is
            // replaced by its default. The 0 before it marks no argument as known unchanged.
            MainlandShippingBannerKt.MainlandShippingStatusDescription(
                MainlandShippingBannerKt.sampleModelUnderThresholdZhCn(),
                null,
                composer,
                0,
                2
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Declared after lambda_5, which it reads during initialisation.
     */
    internal val lambda_6: Function2<Composer, Int, Any?> = composableLambdaInstance(
        2122873751,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2122873751,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-6.<anonymous> (MainlandShippingBanner.kt:208)"
                )
            }
            p3_2.a(
                null,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                lambda_5,
                composer,
                12582912,
                127
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Status description for the threshold-passed sample, mirroring lambda_5.
     */
    internal val lambda_7: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -221785109,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -221785109,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-7.<anonymous> (MainlandShippingBanner.kt:219)"
                )
            }
            MainlandShippingBannerKt.MainlandShippingStatusDescription(
                MainlandShippingBannerKt.sampleModelThresholdPassed(),
                null,
                composer,
                0,
                2
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Declared after lambda_7, which it reads during initialisation.
     */
    internal val lambda_8: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -998373082,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -998373082,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$MainlandShippingBannerKt.lambda-8.<anonymous> (MainlandShippingBanner.kt:218)"
                )
            }
            // Same default and change masks as the other p3_2.a calls in this object.
            p3_2.a(
                null,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                lambda_7,
                composer,
                12582912,
                127
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
