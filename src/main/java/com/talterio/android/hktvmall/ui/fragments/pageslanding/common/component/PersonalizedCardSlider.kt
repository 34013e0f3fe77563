/*
 * Lays out a horizontally scrolling row of card images, with an optional leading hero live item
 * and a dot indicator below it. Positions in the lazy row are mapped back to card indices by
 * subtracting the live offset and reading the display order. The same mapping serves the
 * last-fully-visible report. Each card reports its appearance from an effect tied to its
 * composition, and the indicator dots follow the first visible row position.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.bg.koc.model.KocVodPost
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Horizontal slider of personalised cards. An image card shows its banner; a video card shows the
 * cover of its KOC post (looked up by postId). The hero live show, when given, leads the row.
 * [shuffledIndexList] is the display order of [cards] (card indices); null keeps the list order.
 * Callbacks get the card and its index in [cards].
 */
@Composable
fun PersonalizedCardSlider(
    cards: List<PersonalizedCard>,
    postUuidToVodPostMap: Map<String, KocVodPost>,
    heroLive: HeroShowEpgDto?,
    heroLiveViewCount: Int?,
    onCardClick: (PersonalizedCard, Int) -> Unit,
    onCardAppear: (PersonalizedCard, Int) -> Unit,
    onLiveShowCardClick: (HeroShowEpgDto) -> Unit,
    onLiveCardEventTriggered: (Any?) -> Unit,
    isPauseLiveCard: Boolean,
    modifier: Modifier = Modifier,
    shuffledIndexList: List<Int>? = null,
    onLastCompletelyVisibleIndexChanged: (Int) -> Unit = {},
    showIndicator: Boolean = true,
) {
    // Indices outside cards are dropped, so cards[cardIndex] below stays in range. Example: with 3
    // cards, a shuffled list [2, 5, 0] gives order [2, 0].
    val order = shuffledIndexList?.filter { it in cards.indices } ?: cards.indices.toList()
    // Number of row slots before the first card; used to convert row positions to order positions
    // and to count indicator dots.
    val liveOffset = if (heroLive != null) 1 else 0
    val listState = rememberLazyListState()

    // Reports the card index of the last item fully inside the viewport whenever it changes.
    LaunchedEffect(listState, order) {
        // Keyed on order, so a new order restarts collection with the fresh list. The layout reads
        // inside snapshotFlow are re-evaluated after every scroll or layout change, and
        // distinctUntilChanged passes on only new positions.
        snapshotFlow {
            val info = listState.layoutInfo
            // An item qualifies only if its trailing edge is within the viewport end. The result
            // is null when no visible item fits fully.
            info.visibleItemsInfo.lastOrNull { it.offset + it.size <= info.viewportEndOffset }?.index
        }.distinctUntilChanged().collect { position ->
            val cardPosition = (position ?: return@collect) - liveOffset
            // Example: with a hero live item, row position 3 becomes order position 2 and reports
            // order[2]. Row position 0, the live item, gives -1, which getOrNull turns into no
            // report.
            order.getOrNull(cardPosition)?.let(onLastCompletelyVisibleIndexChanged)
        }
    }

    Column(modifier = modifier) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (heroLive != null) {
                // A fixed string key keeps the live item's identity separate from the integer card
                // keys.
                item(key = "hero_live") {
                    PersonalizedCardItem(
                        imageUrl = heroLive.heroShowBanner?.url,
                        onClick = { onLiveShowCardClick(heroLive) },
                    )
                }
            }
            // Keying by card index keeps each card's item state, including its appear effect,
            // attached to that card when the order changes.
            itemsIndexed(order, key = { _, cardIndex -> cardIndex }) { _, cardIndex ->
                val card = cards[cardIndex]
                // Runs when the item enters composition and again if the card object changes. A
                // card scrolled far enough to leave composition is reported again when it returns.
                LaunchedEffect(card) { onCardAppear(card, cardIndex) }
                val imageUrl = when (card.subtype) {
                    // Video cards prefer the thumbnail of the KOC post found by postId. They fall
                    // back to the card image when the id, the post or the thumbnail is missing.
                    PersonalizedCardType.VIDEO -> card.postId?.let { postUuidToVodPostMap[it] }?.thumbnailUrl?.url
                        ?: card.image?.url
                    else -> card.image?.url
                }
                PersonalizedCardItem(imageUrl = imageUrl, onClick = { onCardClick(card, cardIndex) })
            }
        }
        // Dots appear only for two or more row items, counting the live item. Example: one card
        // plus a hero live gives two dots, and one card alone gives none.
        if (showIndicator && order.size + liveOffset > 1) {
            // derivedStateOf recomposes only when the first visible index changes, not on every
            // scroll pixel. The live item, when present, is dot 0.
            val selected by remember { derivedStateOf { listState.firstVisibleItemIndex } }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp),
            ) {
                repeat(order.size + liveOffset) { position ->
                    Box(
                        Modifier.size(6.dp).clip(CircleShape)
                            .background(if (position == selected) Color.DarkGray else Color.LightGray),
                    )
                }
            }
        }
    }
}

/**
 * A 140 dp wide, 9:16 cropped image with rounded corners that calls onClick on tap without a
 * ripple. A null URL is handed to AsyncImage as is.
 */
@Composable
private fun PersonalizedCardItem(imageUrl: String?, onClick: () -> Unit) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .width(140.dp)
            .aspectRatio(9f / 16f)
            .clip(RoundedCornerShape(8.dp))
            .clickableNoRipple(onClick = onClick),
    )
}
