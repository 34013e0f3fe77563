package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography

/**
 * Lambdas here carry no parameters. Anything they show comes from resources or fixed sample
 * values.
 */
object SendVoucherBottomSheetComposables {

    /**
     * Lambda composable for the close button icon of the bottom sheet.
     */
    internal val closeIcon: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1575482345,
        false,
        @Composable
        fun() {
            // The close icon is announced as "Back" to accessibility services, while the matching
            // icon in the contact sheet says "Close".
            Icon(
                painter = painterResource(R.drawable.ic_close_button),
                contentDescription = "Back",
                modifier = Modifier.size(16.dp),
                tint = Color.Black,
            )
        },
    )

    /**
     * Lambda composable for the confirm button text.
     * 
     * Shows the confirm button label text.
     */
    internal val confirmButtonLabel: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1761783370,
        false,
        @Composable
        fun RowScope.() {
            // The RowScope receiver means this label is placed inside a Row-based slot such as a
            // button's content. The white text assumes a dark button background.
            Text(
                text = stringResource(R.string.hotel_order_resent_confirmation_button),
                color = AppColor.white,
                style = Typography.titleSemiBold,
            )
        },
    )

    /**
     * Lambda composable for the preview.
     * 
     * Shows the SendVoucherContent with sample data for preview purposes.
     */
    internal val sendVoucherContentSample: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1215294610,
        false,
        @Composable
        fun() {
            // The two trailing empty lambdas are passed by position, so reordering
            // SendVoucherContent's parameters would silently rebind them. The fixed 800dp
            // screenHeight keeps the preview independent of screen size.
            SendVoucherContent(
                email = "test@example.com",
                onEmailChange = {},
                screenHeight = 800.dp,
                {},
                {},
            )
        },
    )
}
