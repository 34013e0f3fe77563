/*
 * Holds a preview sample, built once as a composable lambda on an object, that renders
 * HotelCustomToast layered over a full-width light grey strip holding placeholder text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object HotelCustomToastComposables {

    /**
     * Lambda composable for the preview.
     * 
     * Shows the HotelCustomToast composable over a background with content.
     */
    internal val hotelCustomToastSample: Function2<Composer, Int, Any?> = composableLambdaInstance(
        824281976,
        false,
        @Composable
        fun() {
            // Box stacks its children in declaration order, so the toast, declared second, is
            // drawn above the grey background box, and TopStart anchors it to the top-left corner.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Background content
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF0F0F0)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Placeholder text only; it gives the toast something visible to overlap.
                    Text(
                        text = "Background Content",
                        color = Color.Gray,
                    )
                }

                // Toast
                HotelCustomToast(
                    text = "\u5df2\u4e0b\u8f09\u6210\u529f\uff01",
                )
            }
        },
    )
}
