/*
 * Renders a titled, horizontally scrolling row of store cards on a rounded, tinted panel. The
 * caller supplies the stores, a map from SKU code to product, and the callbacks. The header is
 * drawn first. Each store is then handed, with the map and the SKU callbacks, to StoreCard, and
 * card views and clicks are reported with the store's position. No state is kept here, and the
 * header colour is worked out again on every composition.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.storecontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.utils.ColorUtils

/**
 * Null inputs get defaults: a null backgroundColor gives 20% opaque white, a null
 * mainlandSamePrice gives false, and null data gives an empty header.
 */
@Composable
fun StoreCardList(
    data: TextData?,
    stores: List<SimplifiedSkuContentItem>,
    skuCodeToDetailsMap: Map<String, OCCProduct>,
    onStoreCardView: (index: Int, store: SimplifiedSkuContentItem) -> Unit,
    onStoreCardClick: (index: Int, store: SimplifiedSkuContentItem) -> Unit,
    onStoreSkuClick: (sku: SimplifiedSkuContentItem, index: Int, listIndex: Int) -> Unit,
    onStoreSkuListView: (index: Int, store: SimplifiedSkuContentItem) -> Unit,
    backgroundColor: Color?,
    mainlandSamePrice: Boolean?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(
                backgroundColor ?: Color.White.copy(alpha = 0.2f),
                RoundedCornerShape(24.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header colour falls back to black unless the data supplies a valid one
        var textColor = colorResource(R.color.black)
        data?.fontColor?.main?.let {
            // The black ARGB value is passed as formatColorCode's second argument, and the result
            // replaces textColor.
            textColor = Color(ColorUtils.formatColorCode(it, textColor.toArgb()))
        }
        // With softWrap off, one line at most and ellipsis overflow, a long title is cut short
        // instead of wrapping.
        Text(
            text = data?.text ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp),
            color = textColor,
            fontSize = 20.sp,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The 16dp content padding insets the first and last cards from the panel edges, and cards
        // sit 8dp apart.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are built by position, so the index given to every callback is the store's
            // place in stores.
            items(stores.size) { index ->
                val store = stores[index]
                // Keyed on Unit, this runs when the item enters composition. LazyRow disposes
                // items scrolled off screen, so scrolling back fires onStoreCardView again for the
                // same store.
                LaunchedEffect(Unit) {
                    onStoreCardView(index, store)
                }
                // Each card is 332dp wide and, with aspect ratio 1, 332dp tall. It is clipped to
                // the panel's 24dp corners, and a tap anywhere on it reports onStoreCardClick
                // without a ripple.
                StoreCard(
                    store = store,
                    skuCodeToDetailsMap = skuCodeToDetailsMap,
                    onStoreSkuListView = onStoreSkuListView,
                    onStoreSkuClick = onStoreSkuClick,
                    mainlandSamePrice = mainlandSamePrice ?: false,
                    modifier = Modifier
                        .width(332.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(24.dp))
                        .clickableNoRipple { onStoreCardClick(index, store) }
                )
            }
        }
    }

}
