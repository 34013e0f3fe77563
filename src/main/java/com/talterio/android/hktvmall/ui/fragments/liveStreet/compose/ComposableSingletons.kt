package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import android.util.Log
import c0.e0_2
import com.talterio.android.hktvmall.R
import g1.c_2
import h2.e_2
import h2.i_2
import p2.a0_2
import v0.e1_2
import v0.e4_2
import y0.j_2
import y0.m_2
import y2.w_2

// Shared composable lambda instances used by LiveDetailsPage and LiveShowNotFoundAlert.
// Each lambda skips its content when nothing changed and the composer allows skipping.
internal object ComposableSingletons {

    internal object LiveDetailsPageKt {

        /**
         * Each singleton is built once, with a fixed key and false as the second argument to
         * c_2.c. The key must stay unique among these lambdas and match the one used in its trace
         * call.
         */
        internal val lambda_1: (j_2, Int) -> Unit =
            c_2.c(
                -884636604,
                false,
                { composer: j_2, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        // The tracing calls come in pairs: S here opens with the same key passed
                        // to c_2.c, and R after the body closes it. Both sit behind the same G()
                        // check, so a call added or removed on one side only would leave them
                        // unbalanced.
                        if (m_2.G()) {
                            // The key and the source location text in this string identify this
                            // lambda. If one is changed, the other and the key given to c_2.c
                            // should be changed with it.
                            m_2.S(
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
                        if (m_2.G()) {
                            m_2.R()
                        }
                    } else {
                        // This is the branch taken when the skip test holds: the body is not run,
                        // and composer.M() is called in its place.
                        composer.M()
                    }
                }
            )

        internal val lambda_2: (j_2, Int) -> Unit =
            c_2.c(
                -1478929974,
                false,
                { composer: j_2, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
                                -1478929974,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-2.<anonymous> (LiveDetailsPage.kt:185)"
                            )
                        }
                        // Back arrow icon with "Back Button" as its content description. The
                        // trailing 56 and 12 are flag arguments passed unchanged to e1_2.a.
                        e1_2.a(
                            e_2.d(R.drawable.ic_black_back_arrow, composer, 6),
                            "Back Button",
                            null,
                            0L,
                            composer,
                            56,
                            12
                        )
                        if (m_2.G()) {
                            m_2.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_3: (j_2, Int) -> Unit =
            c_2.c(
                349287731,
                false,
                { composer: j_2, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
                                349287731,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-3.<anonymous> (LiveDetailsPage.kt:247)"
                            )
                        }
                        // Share icon with "Share" as its content description. It uses the same
                        // flag arguments as the back icon above.
                        e1_2.a(
                            e_2.d(R.drawable.ic_black_share_button, composer, 6),
                            "Share",
                            null,
                            0L,
                            composer,
                            56,
                            12
                        )
                        if (m_2.G()) {
                            m_2.R()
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
        internal val lambda_4: (e0_2, j_2, Int) -> Unit =
            c_2.c(
                589151619,
                false,
                { button: e0_2, composer: j_2, changed: Int ->
                    if ((changed and 0b1010001) != 0b10000 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
                                589151619,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveDetailsPageKt.lambda-4.<anonymous> (LiveDetailsPage.kt:595)"
                            )
                        }
                        // "Not yet live" label at 12 size. The changed flags 199680 and 131030 are
                        // passed alongside the arguments and should stay in step with which
                        // arguments are given.
                        e4_2.b(
                            text = i_2.a(
                                R.string.live_details_page_not_yet_live,
                                composer,
                                6
                            ),
                            modifier = null,
                            color = 0L,
                            fontSize = w_2.h(12),
                            fontStyle = null,
                            fontWeight = a0_2.b.e(),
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
                        if (m_2.G()) {
                            m_2.R()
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

        internal val lambda_1: (e0_2, j_2, Int) -> Unit =
            c_2.c(
                1570107023,
                false,
                { button: e0_2, composer: j_2, changed: Int ->
                    if ((changed and 0b1010001) != 0b10000 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
                                1570107023,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveShowNotFoundAlertKt.lambda-1.<anonymous> (LiveShowNotFoundAlert.kt:26)"
                            )
                        }
                        // Close label text for the alert's button. The second flag,
                        // 0b11111111111111110, is 131070 in decimal, unlike the 131030 used by the
                        // other text calls.
                        e4_2.b(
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
                        if (m_2.G()) {
                            m_2.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_2: (j_2, Int) -> Unit =
            c_2.c(
                -1247757354,
                false,
                { composer: j_2, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
                                -1247757354,
                                changed,
                                -1,
                                "com.talterio.android.hktvmall.ui.fragments.liveStreet.compose.ComposableSingletons\$LiveShowNotFoundAlertKt.lambda-2.<anonymous> (LiveShowNotFoundAlert.kt:18)"
                            )
                        }
                        // Alert title at 18 size. Its changed value, 199680 + 6 = 199686, is the
                        // body-text flags plus 6, as in the other calls that pass a fixed first
                        // argument.
                        e4_2.b(
                            text = "暫時無法獲取直播信息",
                            modifier = null,
                            color = 0L,
                            fontSize = w_2.h(18),
                            fontStyle = null,
                            fontWeight = a0_2.b.a(),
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
                        if (m_2.G()) {
                            m_2.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )

        internal val lambda_3: (j_2, Int) -> Unit =
            c_2.c(
                -367588538,
                false,
                { composer: j_2, changed: Int ->
                    if ((changed and 0b1011) != 0b0010 || !composer.k()) {
                        if (m_2.G()) {
                            m_2.S(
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
                        if (m_2.G()) {
                            m_2.R()
                        }
                    } else {
                        composer.M()
                    }
                }
            )
    }
}
