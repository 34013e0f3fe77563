/*
 * Adds the group product's SKU to the cart through the view model and ignores the result. Products
 * without a SKU are skipped.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.data.models.search.GroupProductItem

internal class GroupProductSelectAction(
    private val product: GroupProductItem,
    private val repo: ImageSearchViewModel
) : () -> Unit {

    override fun invoke() {
        val sku = product.skuId
        if (sku != null) {
            repo.addToCart(sku, IgnoreResult)
        }
    }
}
