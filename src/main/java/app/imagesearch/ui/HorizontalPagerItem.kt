package app.imagesearch.ui

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchManager
import com.solnobex.android.imagesearch.data.DetectionResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem

class HorizontalPagerItem(
    private val items: List<DetectionResult>,
    private val navController: NavHostController,
    private val viewModel: ImageSearchViewModel,
    private val pagerState: PagerState,
    private val selectedProduct : MutableState<ProductItem?>,
    private val context : Context,
    private val groupSheetState: MutableState<Boolean>
) : @Composable PagerScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: PagerScope, index: Int) {
        // Index comes from the pager and must be below items.size.
        val result = items[index]

        // Pages without a thumbnail render nothing and never start a search.
        result.thumbnail?.let {

            renderResultContent(
                navController,
                items[index].data,
                viewModel,
                { viewModel.enableMenuHide() },
                onProductSelected = remember {
                    { product: ProductItem ->
                        selectedProduct.setSelectedProduct(product)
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
                index = index,
                pagerState = pagerState,
                groupSheetShowing = isGroupSheetShowing(groupSheetState)
            )

            // Keyed on request id, so the check runs once per result and reruns only when the id
            // changes.
            LaunchedEffect(result.requestId) {
                // A search starts only for the visible page that has no data yet and only while
                // the edit sheet is hidden, so off-screen pages are not searched ahead of time.
                if (result.data == null && viewModel.pageIndex == index &&
                    !isGroupSheetShowing(groupSheetState)) {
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
}
