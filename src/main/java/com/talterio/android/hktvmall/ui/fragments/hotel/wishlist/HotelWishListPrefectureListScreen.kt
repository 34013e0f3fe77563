/*
 * Draws the hotel wish list prefecture screen in Compose: a white title bar above either a loading
 * indicator or a lazy list of prefecture rows. The screen only reads uiState and reports taps
 * through onScreenAction, so it holds no state of its own. The list wires three index-based
 * helpers that all read the same prefectures list: one gives keys, one gives every row a null
 * content type, and one draws each row with PrefectureListItem. Each row shows a name, a count and
 * a chevron, and tapping it sends a GoToHotelList action back out.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture
import com.talterio.android.hktvmall.ui.compose.LoadingLayout
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Wish list tab of the hotel landing: the prefectures that hold wished hotels, each with its
 * count. Tapping one asks the caller to open that prefecture's hotel list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HotelWishListPrefectureListScreen(
    uiState: HotelWishListPrefectureListUiState,
    onScreenAction: (HotelWishListPrefectureListScreenAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grey surface shows through the 16dp list padding and the 12dp gaps around the white row
    // cards.
    Surface(
        modifier = modifier,
        color = AppColor.backgroundGrey,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The white background is applied before statusBarsPadding, so the status bar area
            // above the bar is white too, matching the bar's container color.
            CenterAlignedTopAppBar(
                title = `ComposableSingletons$HotelWishListPrefectureListScreenKt`.pageTitle,
                modifier = Modifier
                    .background(Color.White)
                    .statusBarsPadding(),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.White,
                    titleContentColor = AppColor.textPrimary,
                ),
            )
            val prefectures = uiState.prefectures
            // The loader shows only until a first list arrives; a later refresh keeps the list.
            if (prefectures == null) {
                // If there is no list and nothing is loading, the area below the bar stays empty;
                // no empty-state message is shown.
                if (uiState.isLoading) {
                    LoadingLayout(modifier = Modifier.fillMaxSize())
                }
            } else {
                // A list that is empty but not null draws a LazyColumn with no rows.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // count is prefectures.size, so every index given to the key, content type and
                    // row helpers lies within the list they read. Keys tie each row to its
                    // prefecture rather than to its position.
                    items(
                        count = prefectures.size,
                        key = HotelWishListPrefectureKeyAtIndex(
                            { item -> (item as HotelWishListPrefecture).prefCode.orEmpty() },
                            prefectures,
                        ),
                        contentType = HotelWishListPrefectureContentTypeAtIndex(
                            HotelWishListPrefectureNullContentType,
                            prefectures,
                        ),
                        itemContent = HotelWishListPrefectureItem(
                            prefectures,
                            onScreenAction,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * One prefecture row: its name and the number of wished hotels, with a chevron.
 */
@Composable
internal fun PrefectureListItem(
    item: HotelWishListPrefecture,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The rounded white background and the click handler come before the padding, so the whole
    // card is filled and tappable, padding included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickableNoRipple(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width that the count and chevron leave, which pushes
        // them to the end of the row.
        Text(
            text = item.prefName.orEmpty(),
            modifier = Modifier.weight(1f),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
        )
        // A null count is shown as 0.
        Text(
            text = (item.count ?: 0).toString(),
            modifier = Modifier.padding(end = 8.dp),
            color = AppColor.textSecondary,
            fontSize = 14.sp,
        )
        // contentDescription is null, so accessibility services skip the chevron and the row's
        // text alone describes it.
        Icon(
            painter = painterResource(R.drawable.ic_hotel_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppColor.textSecondary,
        )
    }
}
