/*
 * Draws the search screen's top app bar as AnimatedContent content, with colours chosen by the
 * Boolean target state. The bar's UI state comes from a MutableState shared with the caller. Back
 * and top-bar taps are wired to screen actions through two remembered click classes. The
 * AnimatedContentScope parameter is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.LayoutTopAppBar
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.TopAppBarUiState
import com.talterio.android.hktvmall.ui.theme.AppColor

internal class HotelSearchScreenAnimatedTopAppBar(
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
    private val topAppBarUiState: MutableState<TopAppBarUiState>,
) : @Composable (AnimatedContentScope, Boolean) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, targetState: Boolean) {
        // Reading through the delegate means recomposition follows changes to topAppBarUiState.
        val state by topAppBarUiState
        // Keyed on onScreenAction, so both click handlers keep their identity across
        // recompositions and are rebuilt only when the callback changes.
        val firstAction = remember(onScreenAction) {
            HotelSearchScreenBackClick(onScreenAction)
        }
        val secondAction = remember(onScreenAction) {
            HotelSearchScreenTopBarClick(onScreenAction)
        }
        // When targetState is true, the bar's own background is transparent and the last argument
        // is grey. When it is false the two swap, so exactly one of the two layers is grey.
        // Padding is 12dp on top and none at the bottom.
        LayoutTopAppBar(
            state,
            firstAction,
            secondAction,
            Modifier
                .background(if (targetState) Color.Transparent else AppColor.backgroundGrey)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
            if (targetState) AppColor.backgroundGrey else Color.Transparent
        )
    }
}
