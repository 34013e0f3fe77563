/*
 * Draws the post's products as one horizontal LazyRow inside a single lazy-list item, and reports
 * scrolling through onScrollSkuList. It reads three SKU lists from postContent, filters two of
 * them, and adds each list as an items() group, with every card using one shared modifier. Each
 * card is a ProductItemCard, and its tap and add-to-cart callbacks reach it through small click
 * objects that hold the SKU and the outer callback. A LaunchedEffect, keyed on whether the row is
 * scrolling, runs PostDetailSkuListScrollEffect with the row's own LazyListState.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.bg.koc.model.KocSku
import com.talterio.android.hktvmall.ui.fragments.post.details.ProductItemCard

/**
 * Renders the post's product row as one lazy item: plain SKUs first, then little-mall SKUs, then
 * QCS SKUs, all sharing one horizontal list and one card style.
 */
internal class PostDetailSkuListRow(
    private val onScrollSkuList: () -> Unit,
    private val modifier: Modifier,
    private val context: Context,
    private val postDetail: KocPostDetail,
    private val onSkuClick: (String) -> Unit,
    private val onSkuAddToCartClick: (String) -> Unit,
    private val onLittleMallSkuClick: (String) -> Unit,
    private val onQcsSkuAddToCartClick: (String) -> Unit
) {
    /**
     * Declared as an extension on LazyItemScope inside the class, so a caller needs both
     * receivers, as in with(row) { invoke() } inside an item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // rememberLazyListState keeps the row's scroll position across recompositions of this
        // item.
        val listState = rememberLazyListState()
        // Reading isScrollInProgress here makes this item recompose when scrolling starts or
        // stops, and that value becomes the LaunchedEffect key below.
        val isScrolling = listState.isScrollInProgress
        // Keyed on both the state and the callback so a new onScrollSkuList replaces the effect
        // instead of a stale one firing.
        val scrollSkuListEffect = remember(listState, onScrollSkuList) {
            // Built with the same listState the LazyRow uses, so the effect observes this row's
            // own scrolling and not the outer list's.
            PostDetailSkuListScrollEffect(listState, onScrollSkuList)
        }
        // Keyed on isScrolling, so the effect restarts each time scrolling starts or stops, not on
        // every scroll offset change.
        LaunchedEffect(isScrolling) { scrollSkuListEffect(this) }
        // The caller's modifier is extended with fillMaxWidth. The 16 dp side padding is content
        // padding, so cards scroll under it to the edges. Cards sit 12 dp apart; for example, two
        // cards take 16 + 270 + 12 + 270 + 16 = 584 dp of content width.
        LazyRow(
            modifier = modifier
                .fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Built once per list composition and shared by every card in all three groups, so all
            // cards stay 270 by 90 dp with 24 dp corners.
            val cardModifier = Modifier
                .width(270.dp)
                .height(90.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(context.getColor(R.color.post_detail_sku_item_bg_color)))
            // A null postContent or null skus skips this group without hiding the other two.
            postDetail.postContent?.skus?.let { skus ->
                items(
                    skus.size,
                    null,
                    PostDetailSkuItemContentType(
                        PostDetailSkuNullSelector,
                        skus
                    )
                ) { index ->
                    val sku = skus[index]
                    // Image, name and follow-buy go to the card unchanged; only the price needs a
                    // fallback. Example: sellingPrice "" with originalPrice "99" gives "99",
                    // sellingPrice "80" gives "80", and if both are null the card gets null.
                    val skuImageUrl = sku.imageUrl
                    val skuName = sku.name
                    // followBuy is filled only for this plain SKU group; QCS cards pass null in
                    // that slot.
                    val skuFollowBuy = sku.followBuy
                    // An empty or null selling price falls back to the original price, so "" never
                    // shows as the price.
                    val skuPrice = sku.sellingPrice.takeIf { !it.isNullOrEmpty() } ?: sku.originalPrice
                    // Remembered per SKU so the card gets a stable click lambda across
                    // recompositions unless the SKU or callback changes.
                    val onItemClick = remember(sku, onSkuClick) {
                        // remember compares keys with equals, so a new SKU object that compares
                        // equal to the old one keeps the existing click object.
                        PostDetailSkuCardClick(sku, onSkuClick)
                    }
                    val onAddToCartClick = remember(sku, onSkuAddToCartClick) {
                        // Same pattern for the add-to-cart slot, keyed on onSkuAddToCartClick.
                        PostDetailSkuCardAddToCartClick(sku, onSkuAddToCartClick)
                    }
                    // Every plain SKU gets a card even when its code is null; such a card still
                    // shows, but neither of its taps forwards anything.
                    ProductItemCard(
                        imageUrl = skuImageUrl,
                        name = skuName,
                        followBuy = skuFollowBuy,
                        price = skuPrice,
                        onClick = onItemClick,
                        modifier = cardModifier,
                        onAddToCartClick = onAddToCartClick
                    )
                }
            }
            // Only entries with visible and online both exactly true are shown; a null flag hides
            // the entry.
            postDetail.postContent?.littleMallSkus?.let { mallSkus ->
                val validMallSkuList = mallSkus
                    .filter { it.visible == true && it.online == true }
                // Sized from the filtered list, so hidden entries leave no gaps in the row.
                items(
                    validMallSkuList.size,
                    null,
                    PostDetailLittleMallSkuItemContentType(
                        PostDetailLittleMallSkuNullSelector,
                        validMallSkuList
                    ),
                    PostDetailLittleMallSkuItem(
                        validMallSkuList,
                        cardModifier,
                        onLittleMallSkuClick
                    )
                )
            }
            // Only entries with disabled exactly false are kept; a null disabled flag drops the
            // entry.
            postDetail.postContent?.qcsSkus?.let { qcsSkus ->
                val validQcsSkuList = qcsSkus
                    .filter { it.disabled == false }
                // Example: qcsSkus with disabled flags false, true and null leaves one card. The
                // item count, the content type and the item content all read this same filtered
                // list, so their indexes line up.
                items(
                    validQcsSkuList.size,
                    null,
                    PostDetailQcsSkuItemContentType(
                        PostDetailQcsSkuNullSelector,
                        validQcsSkuList
                    ),
                    PostDetailQcsSkuItem(
                        validQcsSkuList,
                        cardModifier,
                        onQcsSkuAddToCartClick
                    )
                )
            }
        }
    }
}
