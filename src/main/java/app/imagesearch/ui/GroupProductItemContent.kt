/*
 * Renders one group product as a ProductCard. Its click action forwards the product to the view
 * model, and its select action adds it to the cart.
 */
package app.imagesearch.ui

import androidx.compose.runtime.Composable
import app.ui.components.ProductCard
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem

@Composable
internal fun GroupProductItemContent(
    product: GroupProductItem,
    viewModel: ImageSearchViewModel
) {
    ProductCard(
        product,
        GroupProductClickAction(viewModel, product),
        GroupProductSelectAction(product, viewModel),
        viewModel
    )
}
