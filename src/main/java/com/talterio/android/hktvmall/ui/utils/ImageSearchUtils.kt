/*
 * Bridges callbacks from the image search SDK to the app's OCC product model, deep-link handling,
 * price display and cart. Product items and their prices are mapped into OCCProduct objects so
 * that the existing display helpers can price them. SDK actions become deep links that are parsed
 * and executed. Close and menu-bar callbacks drive the shared containers. Add-to-cart requests are
 * handed to an AddCartButtonHelper that is configured with no layout.
 */
package com.talterio.android.hktvmall.ui.utils

import android.app.FragmentManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.solnobex.android.imagesearch.data.models.search.Price
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType

object ImageSearchUtils {
    private const val TAG = "ImageSearchUtils"
    /**
     * PRODUCT turns a code such as ABC123 into /p/ABC123, or into "" when there is no code.
     * GENERIC passes the value through unchanged, even if it is null. Any other type yields "".
     */
    private fun constructActionableDeeplink(type: ProductTargetType, value: String?): String? {
        return when (type) {
            ProductTargetType.PRODUCT -> { if(!StringUtils.isNullOrEmpty(value)) StringUtils.concat("/p/", value) else "" }
            ProductTargetType.GENERIC -> value
            else -> ""
        }
    }

    private fun covertToOCCPrice(priceList: List<Price>): List<OCCProduct.Price> {

        return priceList.map { price ->
            OCCProduct.Price().apply {
                // A missing numeric value becomes 0.0 rather than null.
                value = price.value?.toDouble() ?: 0.0
                formattedValue = price.formattedValue
                currencyIso = price.currencyIso
                membershipLevel = price.membershipLevel
                type = price.priceType
            }
        }
    }

    fun convertToListOCCProduct(data: List<ProductItem>): List<OCCProduct> {
        return data.map { value -> convertToOCCProduct(value) }
    }
    fun convertToOCCProduct(productItem: ProductItem): OCCProduct {
        return OCCProduct().apply {
            id = productItem.productCode
            // The price list is assigned only when the item has one; otherwise the OCCProduct
            // keeps its default list.
            productItem.priceList?.let { priceList = covertToOCCPrice(it) }
        }
    }
    fun onImageSearchOnClose(fragmentManager: FragmentManager) {
        // checkNotNull throws IllegalStateException if the content container is null.
        FragmentUtils.backPressed(
            fragmentManager,
            checkNotNull(ContainerUtils.S_CONTENT_CONTAINER),
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }
    fun onImageSearchOnIsHideMenuBar(isHide: Boolean) {
        // true closes the menu bar and false reopens it.
        if(isHide) ContainerUtils.S_MENUBAR_CONTAINER.close() else ContainerUtils.S_MENUBAR_CONTAINER.open()
    }

    fun onReceiveActionFromImageSearchSDK(
        activity: FragmentActivity,
        deeplinkActionEnum: ProductTargetType,
        value: String?
    ) {
        // For unrecognised types, the empty link is still parsed. It is executed only when the
        // parser finds a defined target and the executor does not ignore it.
        val deeplink = constructActionableDeeplink(deeplinkActionEnum, value)
        val parser = DeeplinkParser.Parse(deeplink)
        // Allowing the external browser means a GENERIC link can open outside the app.
        val executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true)

        if (parser.isDefined && !executor.ignored()) {
            executor.execute()
        }
    }

    fun onRequestFinalPrice(productItem: ProductItem, completionBlock: (String)->Unit) {
        // Both values are read from the token package without a null check, so this method needs a
        // token package to be present.
        val vipMembershipLevel = TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel
        val isPlusMember = TokenUtils.getInstance().occTokenPackage.isOCCPlusMembership


        val prodMapped = OCCProduct().apply {
            val prices = mutableListOf<OCCProduct.Price>()
            // Only the price type and formatted value are copied, taken from the third and fourth
            // destructured components of each SDK price.
            productItem.priceList?.forEach { (_, _, priceType, formattedValue) ->
                OCCProduct.Price().apply {
                    type = priceType
                    this.formattedValue = formattedValue
                }.let {
                    prices.add(it)
                }
            }
            id = productItem.productCode
            priceList = prices
        }

        val repo = PersonalPriceRepository.getInstance()
        val personalPriceReturnedMap = repo.getPersonalPriceProductFromMap(prodMapped)
        val isProdPersonalPrice = PersonalPriceHelper.isProductPersonalPrice(prodMapped)
        val productPlusPrice = OCCProductDisplayHelper.getPlusPrice(prodMapped)
        val productDiscountPriceByVip = OCCProductDisplayHelper.getDiscountPrice(vipMembershipLevel, prodMapped)
        val originPrice = OCCProductDisplayHelper.getOriginalPrice(prodMapped)
        // Takes the first available price in priority order. A personal price comes first, when
        // the feature is on, the product qualifies and the repository has an entry. Next is the
        // plus price for plus members, then the VIP discount, then the original price, else "".
        // For example, a plus member with no personal price gets the plus price even if a VIP
        // discount also exists.
        val returnedFinalPrice = if(HKTVmallHostConfig.isPersonalPriceOn()
            && isProdPersonalPrice
            && personalPriceReturnedMap != null ) {
            personalPriceReturnedMap.personalPriceFormatted
        } else if (isPlusMember && productPlusPrice != null ) {
            productPlusPrice.formattedValue
        } else if (productDiscountPriceByVip != null) {
            productDiscountPriceByVip.formattedValue
        } else if (originPrice != null){
            originPrice.formattedValue
        } else ""

        Log.d(TAG,"finalPrice: " + returnedFinalPrice)

        // The callback runs synchronously before this method returns.
        completionBlock(returnedFinalPrice)
    }
    fun onRequestImageSearchAddToCart(activity: FragmentActivity, skuId: String, completionBlock: (String) -> Unit) {
        Log.d(TAG,"requestAddToCart: " + skuId)

        // The product carries only the SKU id; the helper works from that id.
        val tmp = OCCProduct()
        tmp.id = skuId
        val addCartButtonHelper = AddCartButtonHelper(activity, tmp, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
        addCartButtonHelper.setPingListName("image_search_group_add_to_cart")
        addCartButtonHelper.setNoLayout()
        addCartButtonHelper.setRequireRefreshReturnProduct(true)
        addCartButtonHelper.setPBListener { }
        // Only the three-argument onAddCart reopens the menu bar, undoing a close made through
        // onImageSearchOnIsHideMenuBar(true). The other callbacks only log or do nothing.
        addCartButtonHelper.setListener(object : AddCartButtonHelper.Listener {
            override fun onAddCart(returnCode: Int, qty: Int) {
                Log.d(TAG,"requestAddToCart > onAddCart 1")
            }
            override fun onRefreshRequired() {}
            override fun onAddCart(returnCode: Int, currStock: Int, orderType: Int) {
                Log.d(TAG,"requestAddToCart > onAddCart 2")
                ContainerUtils.S_MENUBAR_CONTAINER.open()
            }
            override fun onAddNotifyMe() {}
            override fun onRefreshRequired(newProduct: OCCProduct) {}
            override fun onClickNotifyMe() {}
        })
    }
}
