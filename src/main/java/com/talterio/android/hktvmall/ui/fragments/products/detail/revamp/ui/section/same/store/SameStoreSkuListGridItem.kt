/*
 * Builds the lazy-item content for one same-store grid cell. The cell is a brief product card for
 * item.recommSku on a white background with 12 dp rounded corners, using a fixed theme color and
 * the same-store add-to-cart ping list name, and it is never marked as an ad. Its product and
 * promotion clicks send actions built from the separate product argument. No traction event is
 * sent.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

internal fun SameStoreSkuListGridItem(
    item: SameStoreSpec.CurrentStoreSkuItem,
    onAction: (SameStoreAction) -> Unit,
    product: OCCProduct
): @Composable LazyItemScope.() -> Unit = {
    SameStoreProductBriefCard(
        modifier = Modifier
            .wrapContentSize()
            .background(Color.White, RoundedCornerShape(12.dp)),
        occProduct = item.recommSku,
        themeColor = Color(0xFFFF6C40),
        addToCartPingListName = PdpTraction.AddCartBySameStore().pingListName,
        isAd = false,
        onProductClick = { onAction(SameStoreAction.OnClickProduct(product)) },
        onPromotionClick = { onAction(SameStoreAction.OnClickProductPromo(product)) }
    )
}
