package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import c0.e0_2
import com.talterio.android.hktvmall.R
import g1.c_2
import h2.i_2
import kotlin.jvm.functions.Function3
import p2.a0_2
import p2.l_2
import p2.p_2
import v0.e4_2
import y0.j_2
import y0.m_2
import y2.w_2

/**
 * Holds the button-label content lambdas for the hotel order card as singletons, so each one is
 * built once and reused across recompositions.
 */
internal object ComposableSingletonsHotelOrderCardKt {
    /**
     * Label for the book-again action, in semibold 14sp text with the font weight set to the
     * semibold family's own face.
     */
    internal val lambda_1: Function3<e0_2, j_2, Int, Unit> = c_2.c(
        -626529648,
        false
    ) { rowScope: e0_2, composer: j_2, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            // Trace markers are written only while composition tracing is on, and each start call
            // is paired with the end call below.
            if (m_2.G()) {
                m_2.S(
                    -626529648,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-1.<anonymous> (HotelOrderCard.kt:210)"
                )
            }
            // The same 14sp size and font are used in both labels so the two buttons stay visually
            // matched.
            e4_2.b(
                i_2.a(R.string.hotel_order_book_again, composer, 6),
                null,
                0,
                w_2.h(14),
                null,
                a0_2.b.c(),
                l_2.a(
                    p_2.b(
                        R.font.poppins_semibold,
                        null,
                        0,
                        0,
                        14,
                        null
                    )
                ),
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1772544,
                0,
                130966
            )
            if (m_2.G()) {
                m_2.R()
            }
        }
    }

    /**
     * Label for the check-in voucher action; it matches the book-again label except for the weight
     * value passed.
     */
    internal val lambda_2: Function3<e0_2, j_2, Int, Unit> = c_2.c(
        529589753,
        false
    ) { rowScope: e0_2, composer: j_2, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(
                    529589753,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-2.<anonymous> (HotelOrderCard.kt:227)"
                )
            }
            e4_2.b(
                i_2.a(R.string.hotel_order_checkin_voucher, composer, 6),
                null,
                0,
                w_2.h(14),
                null,
                a0_2.b.e(),
                l_2.a(
                    p_2.b(
                        R.font.poppins_semibold,
                        null,
                        0,
                        0,
                        14,
                        null
                    )
                ),
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1772544,
                0,
                130966
            )
            if (m_2.G()) {
                m_2.R()
            }
        }
    }

    /**
     * A second book-again label with no custom font family, so the default family applies; the
     * different bit masks reflect that parameter being left at its default.
     */
    internal val lambda_3: Function3<e0_2, j_2, Int, Unit> = c_2.c(
        993634827,
        false
    ) { rowScope: e0_2, composer: j_2, i: Int ->
        if ((i and 0x51) == 16 && composer.k()) {
            composer.M()
        } else {
            if (m_2.G()) {
                m_2.S(
                    993634827,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderCardKt.lambda-3.<anonymous> (HotelOrderCard.kt:248)"
                )
            }
            e4_2.b(
                i_2.a(R.string.hotel_order_book_again, composer, 6),
                null,
                0,
                w_2.h(14),
                null,
                a0_2.b.e(),
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131030
            )
            if (m_2.G()) {
                m_2.R()
            }
        }
    }
}
