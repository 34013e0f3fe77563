/*
 * Draws the product page's bottom action bar in Compose and holds no state of its own.
 * PdpBottomMenu lays out a fixed-height row and chooses which children to show from isEnquiry and
 * cartButtonCase. AmountStepper and StepperText build the amount control, and CartButton maps each
 * cart case to a text and two colours. All data comes in as parameters and every tap goes out
 * through its own callback, so the caller owns the amount and the case and must pass new values to
 * change what is drawn.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * The bar at the foot of the product page: add to my list, the merchant enquiry when the product
 * has one, the amount stepper while the product can be added to the cart, and the cart button,
 * whose look and text follow [cartButtonCase]. [accState] is (current amount, max amount).
 */
@Composable
fun PdpBottomMenu(
    modifier: Modifier = Modifier,
    isEnquiry: Boolean,
    accState: Pair<Int, Int>,
    cartButtonCase: CartButtonCase?,
    onClickCartButton: (CartButtonCase) -> Unit,
    onClickEnquiry: () -> Unit,
    onClickAddWishList: () -> Unit,
    onClickAcc: (AccButtonCase) -> Unit,
) {
    // The row is 68 dp tall with 10 dp of vertical padding, which leaves 48 dp for its children;
    // the 44 dp cart button and the 40 dp stepper fit inside that, with 12 dp between items.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(68.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The wish list icon is always drawn first, and the Color.Unspecified tint keeps the
        // drawable's own colours.
        Icon(
            painter = painterResource(R.drawable.ic_tab_wish),
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .clickableNoRipple { onClickAddWishList() },
            tint = Color.Unspecified
        )
        // The enquiry icon only takes space when isEnquiry is true; when it is absent, the
        // weighted cart button widens to fill the gap.
        if (isEnquiry) {
            Icon(
                painter = painterResource(R.drawable.ic_customer_chat_en),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clickableNoRipple { onClickEnquiry() },
                tint = Color.Unspecified
            )
        }
        // Only the AddToCart case gets an amount control; every other case, and a null case, show
        // none.
        if (cartButtonCase is CartButtonCase.AddToCart) {
            AmountStepper(accState = accState, onClickAcc = onClickAcc)
        }
        // A null case draws no cart button at all. The click reports the captured case itself, so
        // NotifyMeIfOwnStock(isNotified = false) comes back as that same object, and weight(1f)
        // lets the button take whatever width the icons and stepper leave.
        cartButtonCase?.let { case ->
            CartButton(
                cartButtonCase = case,
                modifier = Modifier.weight(1f),
                onClick = { onClickCartButton(case) }
            )
        }
    }
}

/**
 * Minus is shown at amount 1 and plus at the max amount too; the view model keeps the amount
 * within 1 and the max.
 */
@Composable
private fun AmountStepper(
    accState: Pair<Int, Int>,
    onClickAcc: (AccButtonCase) -> Unit,
) {
    // A 40 dp pill whose 20 dp corner radius is half its height, so both ends are fully round.
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFF7F7F7))
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No bound check is made here: minus and plus always send the shared Minus and Plus
        // instances, whatever the current amount.
        StepperText("-") { onClickAcc(AccButtonCase.Minus.INSTANCE) }
        // The middle text shows accState.first, so 1 to 99 shows 1; its empty handler makes a tap
        // on the number do nothing.
        StepperText(accState.first.toString()) {}
        StepperText("+") { onClickAcc(AccButtonCase.Plus.INSTANCE) }
    }
}

/**
 * Shared style for the minus, amount and plus texts; each one is its own tap target through
 * clickableNoRipple.
 */
@Composable
private fun StepperText(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier.clickableNoRipple { onClick() },
        style = TextStyle.poppins(
            color = Color(0xFF1C1C25),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    )
}

/**
 * Resolves the case to a string resource and two colours, then draws a 44 dp pill with a 22 dp
 * radius. The click fires for every case, grey ones included, so the handler decides what each
 * case does. AddToCart takes its background from the case's themeColor.
 */
@Composable
private fun CartButton(
    cartButtonCase: CartButtonCase,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Text, text colour and background for each case; the cases that can't be acted on are grey.
    val (textRes, textColor, bgColor) = when (cartButtonCase) {
        is CartButtonCase.AddToCart ->
            Triple(R.string.my_list_revamp_add_to_cart, Color.White, Color(cartButtonCase.themeColor))
        is CartButtonCase.DisplayStore ->
            Triple(R.string.pdp_revamp_same_store_info_enter, Color.White, Color(0xFF00A759))
        is CartButtonCase.NotifyMeIfOwnStock ->
            if (cartButtonCase.isNotified) {
                // Already notified gets the same grey text on light grey as the inactive cases.
                Triple(R.string.product_notify_me_already_added, Color(0xFFB2B2B2), Color(0xFFF7F7F7))
            } else {
                // Not yet notified gets black text on a darker grey than the inactive cases.
                Triple(R.string.product_add_cart_button_notify, Color.Black, Color(0xFFDFE3E8))
            }
        // This when is used as a value and has no else branch, so any new CartButtonCase needs its
        // own branch here before the code compiles.
        CartButtonCase.OutOfStock ->
            Triple(R.string.product_detail_out_of_stock, Color(0xFFB2B2B2), Color(0xFFF7F7F7))
        CartButtonCase.NotForSale ->
            Triple(R.string._common_not_for_sale, Color(0xFFB2B2B2), Color(0xFFF7F7F7))
        // Store on leave shares the grey out-of-stock look and differs only in its text.
        CartButtonCase.StoreOnLeave ->
            Triple(R.string.product_variant_overlay_add_to_cart_button_store_closed, Color(0xFFB2B2B2), Color(0xFFF7F7F7))
    }
    // Clip comes before background, so the fill takes the rounded shape.
    Box(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(bgColor)
            .clickableNoRipple { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps a long text from growing past the fixed-height pill.
        Text(
            text = stringResource(textRes),
            maxLines = 1,
            style = TextStyle.poppins(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Out-of-stock case with the enquiry icon shown; no stepper is drawn, and every tap goes to a
 * do-nothing callback.
 */
@Preview
@Composable
private fun SeeBottomMenuOutOfStock() {
    PdpBottomMenu(
        isEnquiry = true,
        accState = 1 to 99,
        cartButtonCase = CartButtonCase.OutOfStock,
        onClickCartButton = BottomMenuPreviewCartButtonClick,
        onClickEnquiry = BottomMenuOutOfStockPreviewEnquiryClick,
        onClickAddWishList = BottomMenuPreviewNoOpClick,
        onClickAcc = BottomMenuOutOfStockPreviewAccClick,
    )
}

/**
 * Store closed case without the enquiry icon, so only the wish list icon and the grey cart button
 * appear.
 */
@Preview
@Composable
private fun SeeBottomMenuStoreClose() {
    PdpBottomMenu(
        isEnquiry = false,
        accState = 1 to 99,
        cartButtonCase = CartButtonCase.StoreOnLeave,
        onClickCartButton = BottomMenuPreviewCartButtonClick,
        onClickEnquiry = BottomMenuPreviewNoOpClick,
        onClickAddWishList = BottomMenuStoreClosePreviewWishListClick,
        onClickAcc = BottomMenuStoreClosePreviewAccClick,
    )
}
