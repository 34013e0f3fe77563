/*
 * Provides one prebuilt composable lambda that draws the bottom sheet's close icon; because it is
 * a field of an object, the lambda is created once and the same instance is reused on every
 * composition.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

object ContactHotelBottomSheetComposables {

    /**
     * Lambda composable for the close button icon of the bottom sheet.
     */
    internal val closeIcon: Function2<Composer, Int, Any?> = composableLambdaInstance(
        340361228,
        false,
        @Composable
        fun() {
            // Tint paints the drawable solid black whatever its own colors, and the 16dp size
            // fixes the icon's bounds regardless of the drawable's intrinsic size.
            Icon(
                painter = painterResource(R.drawable.ic_close_button),
                contentDescription = "Close",
                modifier = Modifier.size(16.dp),
                tint = Color.Black,
            )
        },
    )
}
