package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.TextUnitKt

// Shared composable lambda instances used by LiveDetailsPage and LiveShowNotFoundAlert.
// Each lambda skips its content when nothing changed and the composer allows skipping.
internal object ComposableSingletons {

    internal object LiveDetailsPageKt {

        /**
         * Each singleton is built once, with a fixed key and false as the second argument to
         * ComposableLambdaKt.c. The key must stay unique among these lambdas and match the one used in its trace
         * call.
         */
        internal val lambda_1: (Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                -884636604,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        // The tracing calls come in pairs: S here opens with the same key passed
                        // to ComposableLambdaKt.c, and R after the body closes it. Both sit behind the same G()
                        // check, so a call added or removed on one side only would leave them
                        // unbalanced.
                        if (ComposerKt.G()) {
                            // The key and the source location text in this string identify this
                            // lambda. If one is changed, the other and the key given to ComposableLambdaKt.c
                            // should be changed with it.
                            ComposerKt.S(
                                -884636604,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-1.<anonymous> (LiveDetailsPage.kt:99)"
                            )
                        }
                        // Preview content built from mock state. Both callbacks only log what they
                        // receive, so pressing actions here has no effect beyond logcat.
                        LiveDetailsPage(
                            getMockLiveDetailsUiState(),
                            { action ->
                                Log.d("LiveDetailsPage", "action = $action")
                            },
                            { screenEvent ->
                                Log.d("LiveDetailsPage", "screenEvent = $screenEvent")
                            },
                            composer = composer,
                            changed = 400 + 40
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        // This is the branch taken when the skip test holds: the body is not run,
                        // and composer.M() is called in its place.
                        composer.M()
                    }
                }
            )

        internal val lambda_2: (Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                -1478929974,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                -1478929974,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-2.<anonymous> (LiveDetailsPage.kt:185)"
                            )
                        }
                        // Back arrow icon with "Back Button" as its content description. The
                        // trailing 56 and 12 are flag arguments passed unchanged to IconKt.a.
                        IconKt.a(
                            PainterResources_androidKt.d(R.drawable.ic_black_back_arrow, composer, 6),
                            "Back Button",
                            null,
                            0L,
                            composer,
                            56,
                            12
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_3: (Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                349287731,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                349287731,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-3.<anonymous> (LiveDetailsPage.kt:247)"
                            )
                        }
                        // Share icon with "Share" as its content description. It uses the same
                        // flag arguments as the back icon above.
                        IconKt.a(
                            PainterResources_androidKt.d(R.drawable.ic_black_share_button, composer, 6),
                            "Share",
                            null,
                            0L,
                            composer,
                            56,
                            12
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        /**
         * This lambda takes an extra leading button parameter, so its skip test uses a different
         * mask (0b1010001 against 0b10000) from the two-parameter lambdas' 0b1011 against 0b0010.
         */
        internal val lambda_4: (ColumnScope, Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                589151619,
                false,
                { button: ColumnScope, composer: Composer, changed: Int ->
                    if ((changed and 0b1010001) != 0b10000 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                589151619,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-4.<anonymous> (LiveDetailsPage.kt:595)"
                            )
                        }
                        // "Not yet live" label at 12 size. The changed flags 199680 and 131030 are
                        // passed alongside the arguments and should stay in step with which
                        // arguments are given.
                        TextKt.b(
                            text = StringResources_androidKt.a(
                                R.string.live_details_page_not_yet_live,
                                composer,
                                6
                            ),
                            modifier = null,
                            color = 0L,
                            fontSize = TextUnitKt.h(12),
                            fontStyle = null,
                            fontWeight = FontWeight.b.e(),
                            fontFamily = null,
                            letterSpacing = 0L,
                            textDecoration = null,
                            textAlign = null,
                            lineHeight = 0L,
                            overflow = 0,
                            softWrap = false,
                            maxLines = 0,
                            minLines = 0,
                            onTextLayout = null,
                            style = null,
                            composer = composer,
                            changed = 199680,
                            changed1 = 131030
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )
    }

    /**
     * Lambdas used by LiveShowNotFoundAlert. The source lines in their trace strings, 26, 18 and
     * 36, are not in declaration order, so the numbering here does not follow the source order.
     */
    internal object LiveShowNotFoundAlertKt {

        internal val lambda_1: (ColumnScope, Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                1570107023,
                false,
                { button: ColumnScope, composer: Composer, changed: Int ->
                    if ((changed and 0b1010001) != 0b10000 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                1570107023,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveShowNotFoundAlertKt.lambda-1.<anonymous> (LiveShowNotFoundAlert.kt:26)"
                            )
                        }
                        // Close label text for the alert's button. The second flag,
                        // 0b11111111111111110, is 131070 in decimal, unlike the 131030 used by the
                        // other text calls.
                        TextKt.b(
                            text = "關閉",
                            modifier = null,
                            color = 0L,
                            fontSize = 0L,
                            fontStyle = null,
                            fontWeight = null,
                            fontFamily = null,
                            letterSpacing = 0L,
                            textDecoration = null,
                            textAlign = null,
                            lineHeight = 0L,
                            overflow = 0,
                            softWrap = false,
                            maxLines = 0,
                            minLines = 0,
                            onTextLayout = null,
                            style = null,
                            composer = composer,
                            changed = 6,
                            changed1 = 0b11111111111111110
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_2: (Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                -1247757354,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                -1247757354,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveShowNotFoundAlertKt.lambda-2.<anonymous> (LiveShowNotFoundAlert.kt:18)"
                            )
                        }
                        // Alert title at 18 size. Its changed value, 199680 + 6 = 199686, is the
                        // body-text flags plus 6, as in the other calls that pass a fixed first
                        // argument.
                        TextKt.b(
                            text = "暫時無法獲取直播信息",
                            modifier = null,
                            color = 0L,
                            fontSize = TextUnitKt.h(18),
                            fontStyle = null,
                            fontWeight = FontWeight.b.a(),
                            fontFamily = null,
                            letterSpacing = 0L,
                            textDecoration = null,
                            textAlign = null,
                            lineHeight = 0L,
                            overflow = 0,
                            softWrap = false,
                            maxLines = 0,
                            minLines = 0,
                            onTextLayout = null,
                            style = null,
                            composer = composer,
                            changed = 199680 + 6,
                            changed1 = 131030
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_3: (Composer, Int) -> Unit =
            ComposableLambdaKt.c(
                -367588538,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (ComposerKt.G()) {
                            ComposerKt.S(
                                -367588538,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveShowNotFoundAlertKt.lambda-3.<anonymous> (LiveShowNotFoundAlert.kt:36)"
                            )
                        }
                        // Preview of the alert with a dismiss callback that does nothing, so
                        // closing it in preview has no effect.
                        LiveShowNotFoundAlert(
                            onDismiss = { },
                            composer = composer,
                            changed = 6
                        )
                        if (ComposerKt.G()) {
                            ComposerKt.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )
    }
}
