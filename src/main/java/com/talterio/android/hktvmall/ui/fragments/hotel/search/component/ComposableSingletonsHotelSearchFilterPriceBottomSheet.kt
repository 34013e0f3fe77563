/*
 * Holds the price bottom sheet's composable lambdas as fields of one object, so its empty content,
 * its two button labels and its preview each exist as one instance. The two labels share one text
 * style and differ only in the string resource they show.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * The fields are set up when the object is first accessed, and each later read returns that same
 * lambda.
 */
internal object ComposableSingletonsHotelSearchFilterPriceBottomSheetKt {
    /**
     * Empty body; it draws nothing.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }
    internal val resetButtonLabel: @Composable RowScope.() -> Unit = {
        // Label for the reset button, styled 16sp bold Poppins regular.
        Text(stringResource(R.string.hotel_search_reset), style = TextStyle(fontFamily = FontFamily(Font(R.font.poppins_regular)), fontWeight = FontWeight.Bold, fontSize = 16.sp))
    }
    /**
     * The font family holds only the regular font file, so Compose synthesizes the bold weight.
     * Keep this style matched with resetButtonLabel.
     */
    internal val showResultButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.hotel_search_show_result), style = TextStyle(fontFamily = FontFamily(Font(R.font.poppins_regular)), fontWeight = FontWeight.Bold, fontSize = 16.sp))
    }
    internal val priceBottomSheetPreview: @Composable () -> Unit = {
        // Sample content: selected range 1000 to 20000 inside the sheet's price bounds.
        // Callbacks do nothing.
        HotelSearchFilterPriceBottomSheet(HotelSearchFilterPriceBottomSheetUiState(1000, 20000), {  }, {  })
    }
}
