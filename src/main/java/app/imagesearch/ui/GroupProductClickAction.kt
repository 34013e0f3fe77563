/*
 * Click handler for a group product. It reads the current image search settings, builds the
 * group-product search URL from them, and passes the product's SKU and that URL to the view model
 * as a product-target action.
 */
package app.imagesearch.ui

import com.solnobex.android.imagesearch.ImageSearchManager
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType
import com.solnobex.android.imagesearch.data.models.search.SearchResultType
import app.imagesearch.ImageSearchUrls
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem
import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings

internal class GroupProductClickAction(
    private val repo: ImageSearchViewModel,
    private val product: GroupProductItem
) : () -> Unit {

    override fun invoke() {
        val settings: ImageSearchSettings? = ImageSearchManager.getSettings()
        // If there are no settings, or no URL can be built, the click is dropped without any
        // feedback.
        if (settings != null) {
            val url = ImageSearchUrls.buildImageSearchUrl(SearchResultType.GROUP_PRODUCT.value, settings)
            if (url != null) {
                repo.receiveSdkAction(ProductTargetType.PRODUCT, product.skuId, url)
            }
        }
    }
}
