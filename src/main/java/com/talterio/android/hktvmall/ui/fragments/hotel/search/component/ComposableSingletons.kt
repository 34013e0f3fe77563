/*
 * Holds Compose lambdas as vals in nested objects, so each lambda is built once and can be reused
 * rather than recreated at every call site. The top app bar group supplies a black back-arrow icon
 * and a preview that renders LayoutTopAppBar with fixed sample dates and a Tokyo destination. The
 * sort bottom sheet group supplies an empty drag handle, a styled confirm-button label and a
 * preview of HotelSearchSortContent.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType

object ComposableSingletons {

    object HotelTopAppBarLambdas {
        /**
         * The null contentDescription makes accessibility services skip the icon, and the tint
         * paints it black whatever colours the drawable has.
         */
        val backArrowIcon: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_gc_arrow_back),
                contentDescription = null,
                tint = Color.Black
            )
        }

        /**
         * All callbacks here are no-ops, so tapping back or the bar in a preview does nothing;
         * only the sample state and white container affect what is drawn.
         */
        val topAppBarPreview: @Composable () -> Unit = {
            LayoutTopAppBar(
                uiState = TopAppBarUiState(
                    hotelDateData = HotelDateData(
                        1754018004000,
                        1754277204000
                    ),
                    hotelDestination = HotelDestinationData(
                        type = HotelDestinationType.AREA,
                        name = "東京",
                        prefectureCode = "JP-13",
                        prefectureName = "日本"
                    )
                ),
                onBack = {},
                onClick = {},
                containerColor = Color.White
            )
        }
    }

    object HotelSearchSortBottomSheetKt {
        /**
         * Emits no UI at all, so any slot given this lambda stays empty.
         */
        val emptyDragHandle: @Composable () -> Unit = {
        }

        /**
         * The RowScope receiver lets this be passed straight into row-based content slots; the
         * label text comes from a string resource and the font from the bundled poppins_regular
         * resource.
         */
        val confirmButtonLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.hotel_search_btn_confirm),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }

        /**
         * The confirm callback ignores the selected option, so confirming in a preview has no
         * effect.
         */
        val sortContentPreview: @Composable () -> Unit = {
            HotelSearchSortContent(
                onCloseClick = {},
                filterOptions = initialOptions,
                onConfirmClick = { selectedOption -> }
            )
        }
    }
}
