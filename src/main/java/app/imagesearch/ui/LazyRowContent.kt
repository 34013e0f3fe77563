/*
 * Fills a lazy row with one 74 dp thumbnail tile per detection result, followed by a trailing item
 * from ImageSearchResultComposables.itemLambda. Tapping a tile makes it the view model's current
 * page, sets the edit-area flag, scrolls the pager to the same index and reports a change_object
 * event. The tile whose index equals pageIndex is drawn as selected, so row and pager share that
 * index.
 */
package app.imagesearch.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solnobex.android.imagesearch.ImageSearchCallback
import app.ui.components.ItemImage
import com.solnobex.android.imagesearch.data.DetectionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LazyRowContent(
    private val items: List<DetectionResult>?,
    private val viewModel: ImageSearchViewModel,
    private val coroutineScope: CoroutineScope,
    private val groupSheetState: MutableState<Boolean>,
    private val pagerState: PagerState
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // A null list gives an empty row that still shows the trailing item.
        val currentItems = items ?: emptyList()
        listScope.itemsIndexed(
            items = currentItems
        ) { index, result ->

            Column(
                modifier = Modifier
                    .width(74.dp)
                    .height(74.dp),
            ) {
                // Results without a thumbnail keep an empty 74 dp slot, so row indexes still match
                // pager pages.
                result.thumbnail?.let { bitmap ->
                    ItemImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                // With 3 results, tapping index 2 while its data is null opens the
                                // edit area, and every other tap closes it.
                                viewModel.updatePageIndex(index)
                                // Show the edit area when the last entry has no data yet
                                groupSheetState.value = index == viewModel.detectionResults?.lastIndex &&
                                            viewModel.detectionResults?.get(index)?.data == null
                                // animateScrollToPage suspends, so it runs in a coroutine from the
                                // given scope rather than inside the click handler.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(index)
                                }
                                ImageSearchCallback.trackEvent(
                                    viewModel.listener,
                                    "image_search",
                                    "change_object",
                                    result.requestId
                                )
                            },
                        index = index,
                        thumbnail = bitmap,
                        selected = index == viewModel.pageIndex
                    )
                }
            }
        }

        // Added after the indexed items, so it always sits at the end of the row.
        listScope.item(content = ImageSearchResultComposables.itemLambda)
    }
}
