package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import colors.parseColorOrNull

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PersonalizedCardSlider

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x6(
    private val section: PagesLandingV2Section,
    private val staggerGridHorizontalPadding: Dp,
    private val gaScreenName: String,
    private val index: Int,
    private val firstPersonalizedCardSliderIndex: Int,
    private val onPersonalizedCardClick: (Int, PersonalizedCard) -> Unit,
    private val onPersonalizedCardAppear: (Int, PersonalizedCard) -> Unit,
    private val onPersonalizedLiveShowCardClick: (HeroShowEpgDto) -> Unit,
    private val onLiveCardEventTriggered: (Any?) -> Unit,
    private val onPersonalizedCardCompletelyVisibleIndexChanged: (Int) -> Unit,
    private val visibleGridItemIndices: State<Set<Int>>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // Keyed on the hash of the card list, so the order survives recreation and is recomputed
        // only when the cards change.
        val shuffledIndexList = rememberSaveable((section as PagesLandingV2Section.PersonalizedCardSlider).cards.hashCode()) {
            val cards = (section as PagesLandingV2Section.PersonalizedCardSlider).cards
            // Defaults to -1 when nothing is stored, so every unpinned card counts as not yet
            // viewed.
            val lastViewPosition = HKTVmallPreference.get(gaScreenName + "_LastViewPersonalCardSliderPosition", -1)
            val mabsIndices = ArrayList<Int>()
            val unpinnedAfterLastView = ArrayList<Int>()
            val unpinnedUpToLastView = ArrayList<Int>()
            // Cards with a non-empty mabsRefId are sorted out first; a card pinned true or null
            // with no mabsRefId keeps its own index.
            cards.forEachIndexed { cardIndex, card ->
                if (!card.mabsRefId.isNullOrEmpty()) {
                    mabsIndices.add(cardIndex)
                } else if (card.pinned == false) {
                    // With a stored position of 2, unpinned cards 0, 1 and 2 count as seen and
                    // move behind the later ones.
                    if (cardIndex <= lastViewPosition) {
                        unpinnedUpToLastView.add(cardIndex)
                    } else {
                        unpinnedAfterLastView.add(cardIndex)
                    }
                }
            }
            // Unpinned cards not yet viewed come first, followed by the ones already seen.
            val unpinnedOrder = buildList {
                addAll(unpinnedAfterLastView)
                addAll(unpinnedUpToLastView)
            }.toMutableList()
            val result = cards.indices.toMutableList()
            // Iterates over a copy because result is changed inside the loop.
            result.toList().forEachIndexed { position, cardIndex ->
                val card = cards[cardIndex]
                if (!card.mabsRefId.isNullOrEmpty() && mabsIndices.isNotEmpty()) {
                    // MABS cards are moved to the front.
                    result.removeAt(position)
                    // MABS indices are taken from the end, so the last MABS card ends up first.
                    result.add(0, mabsIndices.removeAt(mabsIndices.lastIndex))
                } else if (card.pinned == false && unpinnedOrder.isNotEmpty()) {
                    // Each unpinned slot gets the next index from the rotated order, e.g. unpinned
                    // cards 0, 1, 2, 3 with last view 1 become 2, 3, 0, 1.
                    result[position] = unpinnedOrder.removeAt(0)
                }
            }
            result
        }
        val bgColor = (section as PagesLandingV2Section.PersonalizedCardSlider).bgColor
        Box(
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                .background(bgColor?.main?.let { parseColorOrNull(it) } ?: Color.Transparent)
        ) {
            val slider = section as PagesLandingV2Section.PersonalizedCardSlider
            PersonalizedCardSlider(
                slider.cards,
                slider.postUuidToVodPostMap,
                slider.heroLive,
                slider.heroLiveViewCount,
                { card, position -> onPersonalizedCardClick(position, card) },
                { card, position -> onPersonalizedCardAppear(position, card) },
                onPersonalizedLiveShowCardClick,
                onLiveCardEventTriggered,
                slider.isPauseLiveCard || !visibleGridItemIndices.value.contains(index),
                Modifier.fillMaxSize().padding(vertical = 16.dp),
                shuffledIndexList,
                onPersonalizedCardCompletelyVisibleIndexChanged,
                firstPersonalizedCardSliderIndex == index,
            )
        }
    }
}
