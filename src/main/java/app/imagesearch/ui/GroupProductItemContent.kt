package app.imagesearch.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import app.ui.components.ProductCard
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem

/**
 * Draws one grid cell as a product card wired to open the product or add it to the cart.
 */
class GroupProductItemContent(
    private val grpList: List<GroupProductItem>,
    private val repo: ImageSearchViewModel
) : @Composable LazyStaggeredGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, idx: Int) {
        val product = grpList[idx]
        ProductCard(
            product,
            GroupProductClickAction(repo, product),
            GroupProductSelectAction(product, repo),
            repo
        )
    }
}
