/*
 * Draws a horizontal row of selectable avatars, one per KolEntry, and marks the selected one with
 * an indicator under it. KolNavigationBar lays out a LazyRow and gets each item's content from
 * KolNavigationBarEntryItem, passing it the list, selected index and callback. KolEntryView draws
 * one avatar. Predefined entries are built from bundled drawables and profile entries load an
 * image from a URL. The caller owns the selection, and the preview functions only render sample
 * entries with no-op click handlers.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Keeps no selection state of its own. The selectedIndex and onKolChanged values are handed on
 * unchanged to the item content, so the caller decides which entry is highlighted.
 */
@Composable
fun KolNavigationBar(
    kolList: List<KolEntry>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onKolChanged: (KolEntry, Int) -> Unit
) {
    // There is 18dp of padding before the first and after the last item, and 12dp between
    // neighbours. An empty list lays out no items.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The item count comes from kolList.size, so each index from 0 to size minus 1 maps to one
        // list entry.
        items(
            kolList.size,
            itemContent = KolNavigationBarEntryItem(kolList, selectedIndex, onKolChanged)
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun KolNavigationBarRender() {
    KolNavigationBar(
        listOf(
            KolEntry.KolPreDefine(PreDefineKolId.RECOMMENDATION),
            KolEntry.KolPreDefine(PreDefineKolId.WET_MARKET)
        ),
        selectedIndex = 0,
        onKolChanged = KolNavigationBarPreviewNoOpKolChanged
    )
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun KolPredefineRender() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KolEntryView(
            isSelected = true,
            kolEntry = KolEntry.KolPreDefine(PreDefineKolId.RECOMMENDATION),
            onClick = KolPredefinePreviewRecommendationNoOpClick
        )
        KolEntryView(
            isSelected = true,
            kolEntry = KolEntry.KolPreDefine(PreDefineKolId.WET_MARKET),
            onClick = KolPredefinePreviewWetMarketNoOpClick
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun KolProfileRender() {
    KolEntryView(
        isSelected = true,
        kolEntry = KolEntry.KolProfile(
            "",
            "https://cdn-media.example/uploadProductImage/sample_96.png",
            null,
            null,
            null
        ),
        onClick = KolProfilePreviewNoOpClick
    )
}


/**
 * A null entry returns before any layout, so it draws nothing and takes no clicks. The 56x64dp box
 * puts the 56dp avatar at the top, which leaves an 8dp band at the bottom for the selection
 * indicator.
 */
@Composable
internal fun KolEntryView(isSelected: Boolean,
                          kolEntry: KolEntry?,
                          modifier: Modifier = Modifier,
                          onClick: () -> Unit) {
    if (kolEntry == null) return

    Box(
        modifier = modifier
            .size(56.dp, 64.dp)
            .clickableNoRipple(onClick = { onClick() })
        , contentAlignment = Alignment.Center
    ) {
        val defaultModifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .align(Alignment.TopCenter)
        // An entry of any other KolEntry subtype draws no avatar. The box is still clickable and
        // can still show the indicator.
        when (kolEntry) {
            is KolEntry.KolPreDefine -> {
                AvatarPredefine(kolEntry, defaultModifier)
            }
            is KolEntry.KolProfile -> {
                AvatarProfile(kolEntry.profileIconUrl, defaultModifier)
            }
            else -> {}
        }

        // The indicator is drawn after the avatar, so it sits on top wherever the two overlap.
        if (isSelected) {
            KolIndicator(Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun AvatarPredefine(define: KolEntry.KolPreDefine?, modifier: Modifier = Modifier) {
    define ?: return
    // The box colour fills the circle behind everything. It is teal for RECOMMENDATION and
    // transparent for every other id.
    Box(
        modifier
            .background(
                when (define.kolId) {
                    PreDefineKolId.RECOMMENDATION -> Color(0xFF00D4B4)
                    else -> Color.Transparent
            })
            .fillMaxWidth()
    ) {
        // The background drawable is painted behind the foreground image
        Image(
            painter = painterResource(define.foreground),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .paint(
                    painterResource(define.background),
                    contentScale = ContentScale.FillBounds,
                    alpha = when (define.kolId) {
                        // The background drawable is stretched with FillBounds to the image
                        // bounds. At 0.75 alpha for RECOMMENDATION, the teal box colour shows
                        // through it. ContentScale.Inside shrinks the foreground drawable if it is
                        // too large but never enlarges it.
                        PreDefineKolId.RECOMMENDATION -> 0.75f
                        else -> 1f
                    }
                ),
            contentScale = ContentScale.Inside
        )
    }
}

/**
 * With Crop, the loaded image fills the circular clip and any overflow is trimmed. When the
 * request fails, the bundled error drawable is shown instead.
 */
@Composable
private fun AvatarProfile(imageUrl: String?, modifier: Modifier = Modifier) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(imageUrl?.run {
            // A non-null URL is passed through OCCUtils.getImageLink before loading, and a null
            // URL stays null as the request data.
            OCCUtils.getImageLink(this)
        }).error(R.drawable.ic_street_recommendation_rear).build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun KolIndicator(modifier: Modifier) {
    // Both images are aligned to the bottom centre of the avatar box, so they stack over each
    // other.
    Box(modifier, contentAlignment = Alignment.BottomCenter) {
        // The 5dp bottom padding lifts the arc image above the rec image, which sits flush with
        // the bottom edge.
        Image(
            painter = painterResource(R.drawable.ic_kol_indicator_arc),
            contentDescription = null,
            alignment = Alignment.BottomCenter,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        Image(
            painter = painterResource(R.drawable.ic_kol_indicator_rec),
            contentDescription = null,
            alignment = Alignment.BottomCenter,
            modifier = Modifier.padding(bottom = 0.dp)
        )
    }
}
