/*
 * Draws the Collection tab from paged saved stores, hiding stores deleted in this session by
 * businessId. Each pass counts the visible items, then shows a spinner, the empty view, or a
 * LazyColumn of CollectionStoreCardItem entries. Deletion runs through onDeleteSaved, and the
 * caller supplies deletedStoreIds.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * The saved stores of the cashback landing's Collection tab. Stores deleted in this session
 * ([deletedStoreIds]) are left out without reloading the pages; with no saved store an empty view
 * offers the recommended store search.
 */
@Composable
fun CollectionScreen(
    collectionItems: LazyPagingItems<FeaturedLogo>,
    deletedStoreIds: Set<String>,
    onGoSearchClick: (String) -> Unit,
    onStoreClick: (FeaturedLogo) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    onDeleteSaved: suspend (FeaturedLogo) -> Unit,
) {
    // Counts through itemSnapshotList instead of get, so counting triggers no page loads. A
    // placeholder has a null businessId, which is never in the set, so it counts as visible.
    // Example: 5 items with 2 deleted gives 3.
    val visibleCount = (0 until collectionItems.itemCount).count {
        collectionItems.itemSnapshotList.getOrNull(it)?.businessId !in deletedStoreIds
    }
    when {
        // The spinner shows only for a first load. During a refresh with items already present,
        // the list stays on screen.
        collectionItems.loadState.refresh is LoadState.Loading && collectionItems.itemCount == 0 ->
            Box(modifier = modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }

        // Needs a settled refresh. If both of 2 loaded stores were deleted this session,
        // visibleCount is 0 and the empty view shows without a reload. A refresh error with no
        // items falls to the else branch, which shows an empty list.
        collectionItems.loadState.refresh is LoadState.NotLoading && visibleCount == 0 ->
            EmptyView(CollectionEmptyViewSearchRecommendedClick(onGoSearchClick), modifier.padding(contentPadding))

        else -> LazyColumn(modifier = modifier, contentPadding = contentPadding) {
            // Items have no key, so Compose tracks them by their position among the indexes kept.
            for (index in 0 until collectionItems.itemCount) {
                if (collectionItems.itemSnapshotList.getOrNull(index)?.businessId in deletedStoreIds) continue
                item(content = CollectionStoreCardItem(collectionItems, index, onStoreClick, onDeleteSaved))
            }
        }
    }
}

/**
 * fillMaxSize centres the title and button within all the space the caller gives.
 */
@Composable
private fun EmptyView(onGoSearchClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.cashback_collection_empty_title),
                color = Color(0xFF575757),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
            )
            // Background, then clickable, then padding: both the green pill and the touch area
            // cover the padded label.
            Text(
                text = stringResource(R.string.cashback_collection_empty_button),
                modifier = Modifier
                    .background(Color(0xFF00A759), RoundedCornerShape(20.dp))
                    .clickableNoRipple(onClick = onGoSearchClick)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color = Color.White,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
