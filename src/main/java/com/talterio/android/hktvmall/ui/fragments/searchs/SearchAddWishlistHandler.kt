/*
 * Wraps a DefaultAddWishlistHandler for search screens. Construction creates the handler and
 * installs a listener, and run hands a product to the handler and starts it. The listener relays
 * click, success and failure notices to optional lambdas by product id. When a list is chosen, it
 * sends an analytics event named for the default or a custom list, with a label built from the
 * product's flags. The same handler instance is exposed through two typed accessors, so callers
 * share its state.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

class SearchAddWishlistHandler(
    private val activity: Activity,
    private val gaScreenName: String,
    private val gaCategoryId: String,
    private val keyword: String?,
    private val isAddMyList: Boolean = false,
    private val onAddToWishClick: ((productId: String) -> Unit)? = null,
    private val onAddWishListSuccess: ((productId: String) -> Unit)? = null,
    private val onAddWishListFail: ((productId: String) -> Unit)? = null
) {
    /**
     * This is declared before the init block so it is already built when init configures it,
     * because Kotlin runs initializers in declaration order.
     */
    private val handler = DefaultAddWishlistHandler(activity)

    /**
     * Returns the wrapped handler reference itself.
     */
    fun asDefaultAddWishlistHandler(): DefaultAddWishlistHandler = handler

    fun asGenericArgumentHandler(): GenericArgumentHandler<OCCProduct> = handler

    /**
     * The argument must be set before run so the handler acts on this product.
     */
    fun run(product: OCCProduct) {
        handler.setArgument(product)
        handler.run()
    }

    init {
        // setAddMyList is called only when the flag is true; false leaves the handler's own
        // setting untouched.
        if (isAddMyList) {
            handler.setAddMyList(isAddMyList)
        }
        handler.setListener(object : DefaultAddWishlistHandler.Listener {
            // The three-argument selection carries tab details and is ignored here.
            override fun onItemSelect(isDefaultCategory: Boolean, wishlistTabId: String?, wishlistTabName: String?) {}
            // Null ids are dropped, so the lambdas always receive a non-null id.
            override fun onAddWishListClick(productId: String?) {
                productId?.let { onAddToWishClick?.invoke(it) }
            }

            override fun onAddWishListSuccess(productId: String?) {
                productId?.let { onAddWishListSuccess?.invoke(it) }
            }

            override fun onAddWishListFail(productId: String?) {
                productId?.let { onAddWishListFail?.invoke(it) }
            }

            override fun onItemSelect(isDefaultCategory: Boolean, product: OCCProduct?) {
                product ?: return

                // For example, screen search gives search_add_to_default_list or
                // search_add_to_custom_list.
                val addMyListEvent = if (isDefaultCategory) {
                    String.format("%s_add_to_default_list", gaScreenName)
                } else {
                    String.format("%s_add_to_custom_list", gaScreenName)
                }

                // onAddToWishClick fires here with the product id, as well as from
                // onAddWishListClick.
                onAddToWishClick?.invoke(product.id)

                // The label parts follow the wish-list callback. Purchased for-you products add
                // the source id or NA, other for-you products add recently_viewed_local, and the
                // rest send four parts. The purchased test must come first.
                when {
                    product.isForYouProduct && product.isPurchasedProduct -> {
                        GTMUtils.gaEventBuilder(addMyListEvent)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(
                                StringUtils.getFirstNonEmptyString(keyword, "NA"),
                                StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                                if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}",
                                StringUtils.getFirstNonEmptyString(product.purchasedSourceId, "NA")
                            )
                            .ping(activity)
                    }
                    product.isForYouProduct -> {
                        GTMUtils.gaEventBuilder(addMyListEvent)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(
                                StringUtils.getFirstNonEmptyString(keyword, "NA"),
                                StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                                if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}",
                                StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(activity)
                    }
                    else -> {
                        GTMUtils.gaEventBuilder(addMyListEvent)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(
                                StringUtils.getFirstNonEmptyString(keyword, "NA"),
                                StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                                if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}"
                            )
                            .ping(activity)
                    }
                }
            }
        })
    }
}
