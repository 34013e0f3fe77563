/*
 * Holds prebuilt composable lambdas for the promotion settings screens, grouped into one nested
 * object per list or overlay. Each value is an immutable lambda created once when its object is
 * first used, so screens can pass the same instance as a content slot on every recomposition.
 * Voucher lists get a Lottie loading animation and a padded empty-state message. The coupon code
 * list gets a loading animation sized by its caller and a grey info icon. The redemption overlay
 * gets a header row above a full-size web view.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView

/**
 * Holds no state of its own; the nested objects only group the lambdas, and callers reach them by
 * qualified name.
 */
internal object ComposableSingletons {
    /**
     * loadingIndicator and emptyPlaceholder match the EVoucherListKt pair except for the empty-list string, so
     * layout changes usually need to be made in both places.
     */
    internal object GiftVoucherListKt {

        // Loading indicator shown while gift vouchers are being fetched
        internal val loadingIndicator: @Composable () -> Unit = {
            AppLottieAnimation(
                LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
                Modifier
                    .fillMaxWidth()
                    .width(61.dp)
                    .height(24.dp)
            )
        }

        // Placeholder shown when there are no gift vouchers
        internal val emptyPlaceholder: @Composable () -> Unit = {
            EmptyListPlaceholder(
                stringResource(R.string.my_page_settings_promotion_tab_gift_voucher_no_coupon),
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            )
        }
    }

    /**
     * Used for the e-voucher list; its empty-state text comes from the e-voucher string resource.
     */
    internal object EVoucherListKt {

        // Loading indicator shown while e-vouchers are being fetched
        internal val loadingIndicator: @Composable () -> Unit = {
            AppLottieAnimation(
                LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
                Modifier
                    .fillMaxWidth()
                    .width(61.dp)
                    .height(24.dp)
            )
        }

        // Placeholder shown when there are no e-vouchers
        internal val emptyPlaceholder: @Composable () -> Unit = {
            EmptyListPlaceholder(
                stringResource(R.string.my_page_settings_promotion_tab_e_voucher_no_coupon),
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            )
        }
    }

    /**
     * Unlike the voucher objects, this loading lambda takes a Modifier, which is chained with then
     * after the built-in size modifiers, so the caller's modifier is applied last. The info icon
     * passes a null contentDescription, so accessibility services treat it as decorative.
     */
    internal object CouponCodeListLambdas {

        // Loading indicator, combined with the caller's modifier
        internal val loadingIndicator: @Composable (Modifier) -> Unit = { loadingModifier ->
            AppLottieAnimation(
                LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
                Modifier
                    .fillMaxWidth()
                    .width(61.dp)
                    .height(24.dp)
                    .then(loadingModifier)
            )
        }

        // Grey information icon
        internal val infoIcon: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_coupon_information),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF8B8B8B)
            )
        }
    }

    /**
     * The lambda extends ColumnScope, so it can only be invoked inside a Column, such as a bottom
     * sheet's content slot. The header row is placed first and the web view below it. Because the
     * AndroidView has only a factory and no update block, the HKTVWebView is created once while
     * this content stays composed.
     */
    internal object RedemptionOverlayKt {

        // Bottom sheet content: header row followed by a web view
        internal val sheetContent: @Composable ColumnScope.() -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The three weights total 5. On a 360 dp wide row, the 16 dp horizontal padding
                // and two 16 dp gaps leave 296 dp: 59.2 dp for this label, 177.6 dp for the title
                // and 59.2 dp for the spacer.
                Text(
                    text = "取消",
                    modifier = Modifier.weight(1.0f)
                )
                // The title is centered within its own slot. Because the slots on either side have
                // equal weights, the title also lines up with the centre of the row.
                Text(
                    text = "換領購物禮券",
                    modifier = Modifier.weight(3.0f),
                    textAlign = TextAlign.Center
                )
                // The spacer has the same weight as the cancel label, which balances the layout so
                // that the title stays centred.
                Spacer(modifier = Modifier.weight(1.0f))
            }
            AndroidView(
                factory = { context -> HKTVWebView(context) },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
