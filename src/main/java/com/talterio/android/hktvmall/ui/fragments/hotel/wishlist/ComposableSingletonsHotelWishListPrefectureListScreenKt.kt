/*
 * Holds composable lambdas for the prefecture wish-list screen: a centered page title and two
 * previews. The screen preview copies a default UiState with both flags false and a list of three
 * prefectures. The item preview draws one entry at full width with a no-op click.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture

/**
 * The backticked name is used as written, so it must match exactly wherever these lambdas are
 * referenced.
 */
object `ComposableSingletons$HotelWishListPrefectureListScreenKt` {

    // Centered page title
    internal val pageTitle: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
            // Weight 600 is semibold, and the 22.4sp line height is 1.4 times the 16sp font size.
            // The Box fills the height it is given, so the title is centered vertically within
            // that space.
            Text(
                text = stringResource(R.string.hotel_wish_list_prefecture_list_page_title),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 22.4.sp
            )
        }
    }

    // Prefecture list screen with three sample prefectures
    internal val prefectureListScreenPreview: @Composable () -> Unit = {
        HotelWishListPrefectureListScreen(
            HotelWishListPrefectureListUiState().copy(
                false,
                false,
                listOf(
                    HotelWishListPrefecture("osaka", "大阪", 1),
                    HotelWishListPrefecture("tokyo", "東京", 5),
                    HotelWishListPrefecture("kyoto", "京都", 3)
                )
            ),
            {},
            Modifier
        )
    }

    // Single prefecture list item
    internal val prefectureListItemPreview: @Composable () -> Unit = {
        PrefectureListItem(HotelWishListPrefecture("osaka", "大阪", 1), {}, Modifier.fillMaxWidth())
    }
}
