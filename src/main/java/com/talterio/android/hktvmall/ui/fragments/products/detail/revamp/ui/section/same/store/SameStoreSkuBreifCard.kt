/*
 * Supplies the same-store product card, a thin wrapper that forwards every argument to
 * ProductBriefCard. When no useCase is given, it fills one in with a SameStoreCase configured with
 * the cart button resource. Callers can override the subtype (NORMAL by default) or pass their own
 * useCase. Two preview composables render this card with mock products that differ only in the
 * green-lab flag. Both previews pass no add-to-cart ping list name and use no-op click handlers.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.ProductBriefCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.UseCase
import com.talterio.android.hktvmall.ui.utils.occ.CartButtonRes

/**
 * Preview-only mock product with an empty storeId and empty leaderboard and tag lists. The long
 * repeated store name lets the preview show how lengthy names render.
 */
private val dummyInfoSku = OCCProduct()
    .apply {
        id = "AR74348"
        name = "mock-AR74348"
        brandName = "Apple"
        salesNumberString = "1,234 sold"
        leaderboardList = emptyList()
        storeId = ""
        storeLogoUrl = "https://picsum.photos/id/160/640/480"
        storeTags = emptyList()
        storeName = "Noodles即食麵(香港) Noodles即食麵(香港)X2 Noodles即食麵(香港)X3"
        averageRating = 4.5
        isPurchasable = true
    }

/**
 * Same values as the mock above, with isGreenLab also set. Comparing the two previews therefore
 * shows the effect of that flag alone.
 */
private val dummyInfoGreenLabSku = OCCProduct()
    .apply {
        id = "AR74348"
        name = "mock-AR74348"
        brandName = "Apple"
        salesNumberString = "1,234 sold"
        leaderboardList = emptyList()
        storeId = ""
        storeLogoUrl = "https://picsum.photos/id/160/640/480"
        storeTags = emptyList()
        storeName = "Noodles即食麵(香港) Noodles即食麵(香港)X2 Noodles即食麵(香港)X3"
        averageRating = 4.5
        isGreenLab = true
        isPurchasable = true
    }

/**
 * Shows the card with the plain mock product, sized to its content instead of the full width used
 * in the grid.
 */
@Composable
@Preview(name = "Same Store Sku", showBackground = true)
private fun PreviewSection() {
    // A null ping list name and empty lambdas let the card render in the preview without any
    // tracking or navigation.
    SameStoreProductBriefCard(
        modifier = Modifier
            .wrapContentSize()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            ),
        occProduct = dummyInfoSku,
        themeColor = Color(0xFFFF6C40),
        addToCartPingListName = null,
        isAd = false,
        onProductClick = { _ -> },
        onPromotionClick = { _ -> },
    )
}

@Composable
@Preview(name = "Same Store GreenLab", showBackground = true)
private fun PreviewGreenLabSection() {
    // Same modifier and arguments as the first preview, so any visual difference comes only from
    // the green-lab product.
    SameStoreProductBriefCard(
        modifier = Modifier
            .wrapContentSize()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            ),
        occProduct = dummyInfoGreenLabSku,
        themeColor = Color(0xFFFF6C40),
        addToCartPingListName = null,
        isAd = false,
        onProductClick = { _ -> },
        onPromotionClick = { _ -> },
    )
}

/**
 * Product card for same-store recommendations; delegates to [ProductBriefCard],
 * using a [SameStoreCase] with the cart button by default.
 */
@Composable
fun SameStoreProductBriefCard(
    modifier: Modifier = Modifier,
    occProduct: OCCProduct,
    themeColor: Color,
    subtype: SkuWaterfallSubtype = SkuWaterfallSubtype.NORMAL,
    addToCartPingListName: String?,
    isAd: Boolean,
    onProductClick: (OCCProduct) -> Unit,
    onPromotionClick: (OCCProduct) -> Unit,
    useCase: UseCase = SameStoreCase(
        8.dp,
        8.dp,
        4.dp,
        8.dp,
        2.dp,
        8.dp,
        2,
        12.sp,
        14.sp,
        1,
        CartButtonRes(R.drawable.ic_pdp_revamp_cart),
        false,
        false,
        false,
        false,
        false,
    ),
) {
    // Every parameter is passed through unchanged, so the look of the card comes from
    // ProductBriefCard and the given useCase.
    ProductBriefCard(
        modifier = modifier,
        occProduct = occProduct,
        themeColor = themeColor,
        subtype = subtype,
        addToCartPingListName = addToCartPingListName,
        isAd = isAd,
        onProductClick = onProductClick,
        onPromotionClick = onPromotionClick,
        useCase = useCase,
    )
}
