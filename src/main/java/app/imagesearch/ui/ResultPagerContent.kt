/*
 * Full-screen composable that shows the view model's detection results in a horizontal pager, with
 * one HorizontalPagerItem per page. While groupSheetShowing is true, it draws the image-adjust
 * screen on top. The selectedItem and groupSheetShowing states are shared with every page, so any
 * page can change them.
 */
package app.imagesearch.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import ui.ImageAdjustResultScreen

@Composable
internal fun ResultPagerContent(
    viewModel: ImageSearchViewModel,
    pagerState: PagerState,
    navController: NavHostController,
    selectedItem: MutableState<ProductItem?>,
    context: Context,
    groupSheetShowing: MutableState<Boolean>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val output = viewModel.detectionResults
        // When there are no detection results yet, no pager is composed and only the overlay can
        // appear.
        if (output != null) {
            HorizontalPager(
                state = pagerState,
                key = RequestIdKey(output),
                pageContent = { page ->
                    HorizontalPagerItem(
                        output,
                        navController,
                        viewModel,
                        pagerState,
                        selectedItem,
                        context,
                        groupSheetShowing,
                        page
                    )
                }
            )
        }

        // The overlay is declared after the pager inside the Box, so it is drawn above the pager.
        if (groupSheetShowing.value) {
            // This remember has no keys, so it keeps one dismiss handler while the overlay stays
            // composed. The handler is discarded once groupSheetShowing turns false.
            val onDismiss = remember { DismissEditArea(groupSheetShowing) }
            ImageAdjustResultScreen(viewModel, onDismiss)
        }
    }
}
