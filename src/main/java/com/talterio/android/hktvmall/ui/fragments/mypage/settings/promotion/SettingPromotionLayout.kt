/*
 * Lays out the settings promotion screen: a fixed three-tab row above the list of the selected
 * tab. It holds no state. The tab index comes in, and every tab change, copy, refresh or
 * navigation goes out as a SettingPromotionScreenAction through action. The caller must therefore
 * update selectedTabIndex after ChangeTab for the view to switch. Each list gets its paging items,
 * which may be null until the caller has them.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component.CouponCodeList
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component.EVoucherList
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component.GiftVoucherList
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component.TipsToRedeem

/**
 * Tabs in the order of SettingPromotionState.selectedTabIndex: 0 coupon codes, 1 e-vouchers,
 * 2 gift vouchers. A tab whose paging is still null shows its loading content.
 */
@Composable
fun SettingPromotionLayout(
    action: (SettingPromotionScreenAction) -> Unit,
    selectedTabIndex: Int,
    everutsCouponCodeList: List<CouponCode>?,
    availableCouponCodeData: LazyPagingItems<CouponCode>?,
    unavailableCouponCodeData: LazyPagingItems<CouponCode>?,
    eVoucherData: LazyPagingItems<EVoucher>?,
    giftVoucherData: LazyPagingItems<GiftVoucher>?,
    modifier: Modifier = Modifier,
) {
    // The order of this list must match the when branches below: 0 coupons, 1 e-vouchers, 2 gift
    // vouchers.
    val tabTitles = listOf(
        stringResource(R.string.my_page_settings_promotion_tab_coupon),
        stringResource(R.string.my_page_settings_promotion_tab_e_voucher),
        stringResource(R.string.my_page_settings_promotion_tab_gift_voucher),
    )
    Column(modifier = modifier) {
        // TabRow gives the three tabs equal widths across the screen; nothing scrolls.
        TabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = Color.White,
            contentColor = Color(0xFF1C1C25),
            indicator = { tabPositions ->
                if (selectedTabIndex in tabPositions.indices) {
                    // The index check above keeps tabPositions[selectedTabIndex] from throwing.
                    // For an index outside 0..2, such as 3 or -1, no indicator is drawn.
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                        color = Color(0xFF00A759),
                    )
                }
            },
        ) {
            // A tap sends ChangeTab with the tapped position and does not change the selection
            // here.
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = { action(SettingPromotionScreenAction.ChangeTab(index)) },
                    text = {
                        Text(
                            text = title,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight(if (index == selectedTabIndex) 600 else 400),
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                            ),
                        )
                    },
                )
            }
        }

        // There is no else branch: an index other than 0, 1 or 2 shows the tab row with nothing
        // under it.
        when (selectedTabIndex) {
            // The coupon tab combines two paged sources, available and unavailable, with the
            // everuts list, which is a plain list.
            0 -> CouponCodeList(
                availableCodePaging = availableCouponCodeData,
                unavailableCodePaging = unavailableCouponCodeData,
                everutsCodeList = everutsCouponCodeList,
                onCopyVoucherCodeClick = { coupon ->
                    coupon.voucherCode?.let {
                        // Only a coupon with a voucher code sends a copy action. Its store code
                        // and status are passed on even when they are null.
                        action(SettingPromotionScreenAction.CopyCouponCode(it, coupon.store?.storeCode, coupon.voucherStatus))
                    }
                },
                onTncClick = { url -> action(SettingPromotionScreenAction.GoToCouponCodeTnc(url)) },
                onRefresh = { action(SettingPromotionScreenAction.RefreshCouponCode) },
                modifier = Modifier.fillMaxSize(),
            )

            // The e-voucher tab: a tap opens the product, download handles the service deal
            // coupon, and a pull sends RefreshEVoucher.
            1 -> EVoucherList(
                eVoucherPaging = eVoucherData,
                onVoucherClick = { voucher ->
                    voucher.product?.id?.let {
                        // Fires only when the voucher has a product with an id; the category code
                        // goes along as it is.
                        action(SettingPromotionScreenAction.GoToProductDetails(it, voucher.product.primaryCatCode))
                    }
                },
                onDownloadClick = { action(SettingPromotionScreenAction.HandleServiceDealECoupon(it)) },
                onRefresh = { action(SettingPromotionScreenAction.RefreshEVoucher) },
                modifier = Modifier.fillMaxSize(),
            )

            // The gift tab stacks the redeem tips above the voucher list in one column.
            2 -> Column(modifier = Modifier.fillMaxSize()) {
                // The tips and any gift voucher tap both send GoToRedemption, so a tap does not
                // say which voucher was chosen.
                TipsToRedeem(
                    onRedeemClick = { action(SettingPromotionScreenAction.GoToRedemption) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF7F7F7)),
                )
                // Refreshing here sends RefreshGiftVoucher; reloading the paging is up to the
                // receiver of that action.
                GiftVoucherList(
                    giftVoucherPaging = giftVoucherData,
                    onClick = { action(SettingPromotionScreenAction.GoToRedemption) },
                    onRefresh = { action(SettingPromotionScreenAction.RefreshGiftVoucher) },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
