package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxUiState

// Shared composable content used by the hotel pax selection screen and its preview.
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsHotelLandingPaxScreenKt {
    /**
     * The "Increase" description is what accessibility services read for this icon.
     */
    internal var increaseIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_hotel_add),
                contentDescription = "Increase",
                modifier =
                    Modifier.size(
                        24.dp,
                    ),
                tint =
                    Color.Black,
            )
        }

    /**
     * This box alone sets the size of the surface in dragHandle, 32 by 4 dp, because that surface
     * passes a bare Modifier.
     */
    internal var dragHandleSizeBox: @Composable () -> Unit =
        {
            Box(modifier = Modifier.size(32.dp, 4.dp))
        }

    /**
     * The 16.dp corner radius is more than half the 4.dp height, so the ends render fully rounded.
     */
    internal var dragHandle: @Composable () -> Unit =
        {
            Surface(
                modifier = Modifier,
                shape = RoundedCornerShape(16.dp),
                color = Color(4294440951),
                content = dragHandleSizeBox,
            )
        }

    /**
     * The spacer height works out to 4.dp * 4 = 16.dp.
     */
    internal var childAgeListBottomSpacer: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(modifier = Modifier.height(4.dp * 4))
        }

    /**
     * childAges has one entry per child, so its size stays equal to childQuantity (3). The no-op
     * action callback keeps this sample state fixed.
     */
    internal var paxScreenSample: @Composable () -> Unit =
        {
            HotelLandingPaxScreen(
                uiState =
                    HotelPaxUiState(
                        roomQuantity = 1,
                        adultQuantity = 2,
                        childQuantity = 3,
                        childrenAges = listOf(0, 1, 5),
                    ),
                onAction = {},
            )
        }

    /**
     * Wraps paxScreenSample in a full-width white surface, so the pax screen always draws on white.
     */
    internal var paxScreenOnWhite: @Composable () -> Unit =
        {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                content = paxScreenSample,
            )
        }
}
