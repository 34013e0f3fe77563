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
import com.solnobex.android.imagesearch.data.models.search.ProductItem

/**
 * Composable body for the result screen: the detection pager plus, while the group sheet flag is
 * set, the image adjust screen drawn over it in the same box.
 */
internal class ResultPagerContent(
    private val viewModel: ImageSearchViewModel,
    private val pagerState: PagerState,
    private val navController: z4.t,
    private val selectedItem: MutableState<ProductItem?>,
    private val context: Context,
    private val groupSheetShowing: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            val output = viewModel.getDetectionResults()
            // With no detection results only the sheet can show; the pager is skipped entirely.
            if (output != null) {
                HorizontalPager(
                    state = pagerState,
                    key = RequestIdKey(output),
                    pageContent = HorizontalPagerItem(
                        output,
                        navController,
                        viewModel,
                        pagerState,
                        selectedItem,
                        context,
                        groupSheetShowing
                    )
                )
            }

            if (groupSheetShowing.value) {
                // Remembered so the same dismiss callback survives recomposition while the sheet
                // stays open.
                val onDismiss = remember { DismissEditArea(groupSheetShowing) }
                ImageAdjustResultScreen(viewModel, onDismiss)
            }
        }
    }
}
