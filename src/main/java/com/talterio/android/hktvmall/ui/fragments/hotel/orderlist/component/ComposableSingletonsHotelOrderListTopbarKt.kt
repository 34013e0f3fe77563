package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Preview content for the order list top bar, one lambda for each order status.
 */
internal object ComposableSingletonsHotelOrderListTopbarKt {
    internal val lambda_1 = ComposableLambdaKt.c(
        -454421128,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -454421128,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderListTopbarKt.lambda-1.<anonymous> (HotelOrderListTopbar.kt:117)"
                )
            }
            // Each preview passes a no-op callback and null as the first argument, so only the
            // status differs between the three.
            HotelOrderListTopbar(
                null,
                OrderStatus.CONFIRMED,
                {},
                composer,
                432,
                1
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

    /**
     * Same preview as above for the completed status.
     */
    internal val lambda_2 = ComposableLambdaKt.c(
        -993963639,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -993963639,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderListTopbarKt.lambda-2.<anonymous> (HotelOrderListTopbar.kt:128)"
                )
            }
            HotelOrderListTopbar(
                null,
                OrderStatus.COMPLETED,
                {},
                composer,
                432,
                1
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

    /**
     * Same preview as above for the canceled status.
     */
    internal val lambda_3 = ComposableLambdaKt.c(
        1301740959,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 0xb) == 2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1301740959,
                    i,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.ComposableSingletons\$HotelOrderListTopbarKt.lambda-3.<anonymous> (HotelOrderListTopbar.kt:139)"
                )
            }
            HotelOrderListTopbar(
                null,
                OrderStatus.CANCELED,
                {},
                composer,
                432,
                1
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
