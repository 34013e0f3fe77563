/*
 * Fills the shared BottomSheetOverlay with a fixed explanation of the rebate amount. The caller
 * holds the BottomSheetOverlayState, so opening and closing are driven from outside. This function
 * only builds the content and forwards the header's close click.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.BottomSheetHeader
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Explains the mall dollar rebate of the stay; no drag handle, closed only through the header's
 * close button.
 */
@Composable
fun MallDollarInfoBottomSheet(
    state: BottomSheetOverlayState,
    rebate: Int,
    onCloseClick: () -> Unit,
) {
    // shouldShowOnInit is false, so the sheet is not asked to appear on first composition. The
    // empty dragHandle lambda draws nothing in the handle's place.
    BottomSheetOverlay(
        sheetState = state,
        shouldShowOnInit = false,
        dragHandle = {},
    ) {
        // Only the top corners are rounded. navigationBarsPadding keeps the content above the
        // system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.backgroundWhite, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .navigationBarsPadding(),
        ) {
            // onCloseClick is passed on unchanged and nothing here changes state, so hiding the
            // sheet is up to the caller's callback.
            BottomSheetHeader(
                header = stringResource(R.string.hotel_details_mall_dollar_info_header),
                onCloseButtonClick = onCloseClick,
            )
            // A 1.dp line at 5% black separates the header from the text.
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.05f))
            // rebate is the single format argument of the content string. A value of 50 is put in
            // where the string's placeholder sits.
            Text(
                text = stringResource(R.string.hotel_details_mall_dollar_info_content, rebate),
                modifier = Modifier.padding(16.dp),
                color = AppColor.textPrimary,
                fontSize = 14.sp,
            )
        }
    }
}
