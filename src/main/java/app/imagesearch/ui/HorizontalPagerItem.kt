/*
 * Composable that draws one pager page for the detection result at index; results without a
 * thumbnail render nothing and start no search. renderResultContent gets the result data plus
 * callbacks for menu hiding, product selection and retry. A launched effect starts the first
 * search, and retry sends the same arguments, so both request this page's requestId with the
 * current settings.
 */
package app.imagesearch.ui

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchManager
import com.solnobex.android.imagesearch.data.DetectionResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem

@Composable
internal fun HorizontalPagerItem(
    items: List<DetectionResult>,
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    pagerState: PagerState,
    selectedProduct: MutableState<ProductItem?>,
    context: Context,
    groupSheetState: MutableState<Boolean>,
    index: Int
) {
    // The index must lie within items; an out-of-range index throws.
    val result = items[index]

    result.thumbnail?.let {

        renderResultContent(
            navController,
            items[index].data,
            viewModel,
            { viewModel.enableMenuHide() },
            onSelectedGroupItem = remember {
                { product: ProductItem ->
                    selectedProduct.value = product
                }
            },
            onRetry = {
                viewModel.searchImage(
                    context,
                    it,
                    "hybris",
                    result.requestId,
                    ImageSearchManager.getSettings()?.mallUserId ?: "",
                    ImageSearchManager.getSettings()?.membershipLevel ?: "",
                    viewModel.pageIndex,
                    viewModel.requestUuid ?: "",
                    result.boundingMode
                )
            },
            requestId = result.requestId,
            page = index,
            pagerState = pagerState,
            hasMore = groupSheetState.value
        )

        // Keyed on requestId, so it runs when the page enters composition or the id changes. It
        // searches only if data is still null, this page is the view model's current page and the
        // edit area is closed; with pageIndex 2, a page 1 composed beside it stays unloaded.
        LaunchedEffect(result.requestId) {
            if (result.data == null && viewModel.pageIndex == index &&
                !groupSheetState.value) {
                viewModel.searchImage(
                    context,
                    it,
                    "hybris",
                    result.requestId,
                    ImageSearchManager.getSettings()?.mallUserId ?: "",
                    ImageSearchManager.getSettings()?.membershipLevel ?: "",
                    viewModel.pageIndex,
                    viewModel.requestUuid ?: "",
                    result.boundingMode
                )
            }
        }
    }
}
