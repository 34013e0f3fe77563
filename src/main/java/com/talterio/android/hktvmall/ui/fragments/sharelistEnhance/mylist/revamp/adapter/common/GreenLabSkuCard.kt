/*
 * Draws one Green Lab product row in the my-list screen and reports every user action upward as a
 * RevampItemAction, without changing skuBox itself. The price line and the expiry line are worked
 * out from the product on each composition. The cart button is a classic ImageView, set up through
 * AddCartButtonHelper with a GreenLabSkuCardAddCartListener bound to the current skuBox.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampSkuType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

/**
 * The my-list card of a Green Lab product: image, name, price, expiry date, the selection box and
 * the add-to-cart button. Taps go out as the same actions as the default card's. The swipe menu,
 * which reads isBlockedCustomType, is bound by the holder, so the card itself does not use it.
 */
@Composable
fun GreenLabSkuCard(
    skuBox: RevampViewType.SkuBox,
    isBlockedCustomType: Boolean,
    onAction: (RevampItemAction) -> Unit,
    cartBtnHelper: AddCartButtonHelper,
) {
    val product = skuBox.sku
    // Only ExpiredAlready and BestBefore add a line under the price; any other deadline type adds
    // nothing.
    val deadline = GreenLabHelper.whichDeadlineBelong(product)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickableNoRipple {
                // The product page opens only when the app's click event detector returns true for
                // this tap; otherwise the tap is dropped.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    onAction(RevampItemAction.OnPdpOpen(skuBox))
                }
            }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (skuBox.isCheckable) {
            // The box keeps no state of its own. It sends a copy of skuBox with the new isChecked
            // value, and the tick changes only once the caller supplies an updated skuBox.
            Checkbox(
                checked = skuBox.isChecked,
                onCheckedChange = { onAction(RevampItemAction.OnCheckChanged(skuBox.copy(isChecked = it))) },
            )
        }
        // The image URL comes from OCCUtils.getImageLink on the default image, and the image is
        // cropped to fill an 80 dp square.
        AsyncImage(
            model = OCCUtils.getImageLink(product.defaultProductImage),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(4.dp)),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Weight 1 gives the text column whatever width the checkbox, image, spacer and 36 dp
        // button leave. Long names are therefore cut off after two lines instead of pushing the
        // button out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = product.name.orEmpty(),
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The discount price when there is one, the buying price otherwise.
            val priceText = product.priceList?.let { list ->
                (list.firstOrNull { it.type.equals(OCCProduct.Price.TYPE_DISCOUNT, true) }
                    ?: list.firstOrNull { it.type.equals(OCCProduct.Price.TYPE_BUY, true) })?.formattedValue
            }.orEmpty()
            // Shows nothing when priceList is null or has no discount or buy entry; type names are
            // compared ignoring case.
            Text(
                text = priceText,
                fontSize = 14.sp,
                color = Color(0xFF00A759),
            )
            // For BestBefore, the label and the date string are joined with no separator added
            // here.
            when (deadline) {
                is DeadLineType.ExpiredAlready -> Text(
                    text = stringResource(R.string.search_result_green_lab_expired),
                    fontSize = 11.sp,
                    color = Color(0xFF8B8B8B),
                )
                is DeadLineType.BestBefore -> Text(
                    text = stringResource(R.string.search_result_green_lab_with_expiry_date) +
                        GreenLabHelper.getExpiryDateString(product, null),
                    fontSize = 11.sp,
                    color = Color(0xFF8B8B8B),
                )
                else -> Unit
            }
        }
        // Sold-out and closed-store products get no cart button, as on the default card.
        if (skuBox.skuType != RevampSkuType.SoldOut.INSTANCE && skuBox.skuType != RevampSkuType.StoreClosed.INSTANCE) {
            // The factory creates the ImageView once, and update runs again when the card
            // recomposes. Each update switches the icon to a bell for Notifiable products and
            // rebinds the helper. The listener is cleared before setLayoutKt and set again after
            // it, so the helper is configured with no listener attached and then gets one bound to
            // the current skuBox.
            AndroidView(
                factory = { context -> ImageView(context) },
                update = { button ->
                    button.setImageResource(
                        if (skuBox.skuType == RevampSkuType.Notifiable.INSTANCE) R.drawable.ic_small_bell else R.drawable.ic_shared_list_cart,
                    )
                    cartBtnHelper.setListener(null)
                    cartBtnHelper.setLayoutKt(product, button)
                    cartBtnHelper.setListener(GreenLabSkuCardAddCartListener(onAction, skuBox))
                },
                modifier = Modifier.size(36.dp),
            )
        }
    }
}
