/*
 * Loads a flash sale for a zone and turns it into a sorted product list for the UI. getFlashSale
 * asks the repository for the sale and stores the response. It then passes the response's product
 * codes to the product-brief caller. When the caller succeeds, the parser runs, and its callback
 * (set in init) filters, caps, orders and groups the products. The result is stored in
 * FlashSaleRevampHelper's shared instance and posted to flashSaleData, with failures reported as
 * short strings on error. The parser callback reads _flashSaleResponse to order products and copy
 * the sale's fields, so the response must be stored before the briefs are fetched.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponse
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponseBody
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import kotlinx.coroutines.launch

class FlashSaleRevampViewModel(
    private val componentPageRepository: ComponentPageRepository,
    private val getProductBriefsCaller : GetProductBriefsCaller,
    private val getProductBriefsParser: GetProductBriefsParser,
    private val bundle: Bundle
    ) : ViewModel(), HKTVCaller.CallerCallback {

    /**
     * Caps how many products are kept after closed ones are removed; the first 50 in parser order
     * survive, before any sorting.
     */
    val MAX_SKU_TO_FETCH : Int = 50

    /**
     * Registers this instance with both the caller and the parser; without this, a finished fetch
     * would never reach the sorting logic below.
     */
    init {
        getProductBriefsCaller.setCallerCallback(this)
        getProductBriefsParser.setCallback(object : GetProductBriefsParser.Callback{
            override fun onSuccess(parsingResult: MutableList<OCCProduct>?) {
                parsingResult?.let {  results ->
                    val stockAssignedSkuList : MutableList<OCCProduct> = results
                        .filterNot { product-> isClosedProduct(product) }
                        .take(MAX_SKU_TO_FETCH)
                        .toMutableList()

                    // Restores the sale's own product order. For example, with productCode
                    // ["A","B","C"] and products C and A, the order becomes A (index 0) then C
                    // (index 2). A product whose id is missing gets -1 and moves to the front, and
                    // if no response is stored every key is null and the order is kept.
                    stockAssignedSkuList.sortWith(compareBy<OCCProduct> { item ->
                        _flashSaleResponse.value?.data?.data?.productCode?.indexOf(
                            item.id
                        )
                    })

                    // Items with purchaseOption 0 go first, the rest follow
                    val (purchasableSkuList, otherSkuList) = stockAssignedSkuList.partition { product ->
                        product.purchaseOption == 0
                    }
                    val stockedSkuList : MutableList<OCCProduct> = mutableListOf()
                    if (purchasableSkuList.isNotEmpty()) {
                        // The labelled run returns the first branch that applies: a non-empty
                        // prefix list, then a non-blank single prefix, then no reordering. In
                        // every branch, products with purchaseOption 0 stay ahead of the rest,
                        // because each group is sorted on its own and then joined.
                        stockedSkuList.addAll(run range@{
                            _flashSaleResponse.value?.data?.catCodePrefixList
                                ?.takeUnless { it.isEmpty() }
                                ?.let { catCodePrefixList ->
                                    return@range sortByCatCodePrefixList(purchasableSkuList, catCodePrefixList) +
                                        sortByCatCodePrefixList(otherSkuList, catCodePrefixList)
                                }

                            _flashSaleResponse.value?.data?.catCodePrefix
                                ?.takeUnless { it.isBlank() }
                                ?.let { cCP ->
                                    return@range sortByCatCodePrefix(purchasableSkuList, cCP) +
                                        sortByCatCodePrefix(otherSkuList, cCP)
                                }

                            purchasableSkuList + otherSkuList
                        })
                    }

                    // Copies the sale's fields from the stored response but replaces its product
                    // list with the filtered and ordered one.
                    val flashSaleData = FlashSaleRevampData(
                        catCodePrefix = _flashSaleResponse.value?.data?.catCodePrefix,
                        data = FlashSaleRevampDataBody(
                            _flashSaleResponse.value?.data?.data?.id,
                            _flashSaleResponse.value?.data?.data?.endDateTimestamp,
                            _flashSaleResponse.value?.data?.data?.themeColor,
                            _flashSaleResponse.value?.data?.data?.taglineBanner,
                            _flashSaleResponse.value?.data?.data?.backgroundImage,
                            _flashSaleResponse.value?.data?.data?.promotionalBanner,
                            _flashSaleResponse.value?.data?.data?.productCode,
                            stockedSkuList
                        )
                    )
                    // Stored in the shared helper before posting, so code that reads the helper
                    // sees the same data as the observers.
                    FlashSaleRevampHelper.getInstance().setFlashSaleRevampData(flashSaleData)
                    _flashSaleData.postValue(flashSaleData)
                } ?: run{
                    _error.postValue("empty sku")
                }
            }

            override fun onFailure(exception: Exception?) {
                // A parse failure drops any previously shared sale, and nothing is posted to
                // error.
                FlashSaleRevampHelper.getInstance().clear()
            }

            // A product with no delivery-label schedule code always counts as open. Otherwise it
            // is closed when its current label equals the closed-store code, ignoring case.
            fun isClosedProduct(product: OCCProduct): Boolean {
                if (product.deliveryLabelScheduleCode.isNullOrEmpty()) {
                    return false
                }
                val findCurrentDeliveryLabel = DeliveryLabelHelper.findCurrentDeliveryLabel(product.deliveryLabelScheduleCode)
                return HKTVmallHostConfig.CLOSED_STORE_CODE.equals(findCurrentDeliveryLabel, true)
            }

        })
    } // init {

    /**
     * sortedWith returns a new list and is stable, so products the comparator ranks equal keep
     * their productCode order.
     */
    fun sortByCatCodePrefixList(productList: List<OCCProduct>, catCodePrefixList: List<String>) :List<OCCProduct> {
        return productList.sortedWith(
            FlashSaleCatCodePrefixListFirstComparator(catCodePrefixList)
        )
    }

    fun sortByCatCodePrefix(productList: List<OCCProduct>, catCodePrefix: String) :List<OCCProduct> {
        return productList.sortedWith(
            FlashSaleCatCodePrefixFirstComparator(catCodePrefix)
        )
    }

    private val _flashSaleResponse = MutableLiveData<FlashSaleRevampResponse?>()

    private val _error = MutableLiveData<String?>()

    /**
     * Uses setValue, so it must run on the main thread; the stored response is left in place.
     */
    fun clearFlashSaleResponse() {
        _flashSaleData.value = null
        _error.value = null
    }

    val error: LiveData<String?> get() = _error

    /**
     * Data and error are cleared first, so observers do not see the previous sale's state while
     * the new request runs.
     */
    fun getFlashSale(zone: String) {
        clearFlashSaleResponse()
        viewModelScope.launch {
            when (val result = componentPageRepository.getThankfulFlashSale(zone)) {
                is Result.Success -> {
                    // A null payload or a payload without a body both post "empty data". Because
                    // getProductBriefs returns Unit, the outer fallback fires only when the
                    // payload itself is null.
                    result.data?.let {
                        _flashSaleResponse.postValue(it)
                        it.data?.data?.let { body ->
                            getProductBriefs(body)
                        } ?: _error.postValue("empty data")
                    } ?: _error.postValue("empty data")
                }
                is Result.Error -> {
                    _error.postValue("fetch api failed")
                }
            }
        }
    }

    private val _flashSaleData = MutableLiveData<FlashSaleRevampData?>()
    val flashSaleData : LiveData<FlashSaleRevampData?> get() = _flashSaleData

    val flashSaleResponse : LiveData<FlashSaleRevampResponse?> get() = _flashSaleResponse

    /**
     * An empty or null product code list stops the process silently: nothing is fetched and no
     * error is posted.
     */
    fun getProductBriefs(flashSaleRevampResponseBody : FlashSaleRevampResponseBody) {
        flashSaleRevampResponseBody.productCode
            .takeUnless { it.isNullOrEmpty() }
            ?.let { productCode ->
                viewModelScope.launch {
                    getProductBriefsCaller.fetch(productCode)
                }
            }
    }

    override fun onSuccess(caller: HKTVCaller) {
        // Only responses from this model's own caller are parsed; the parser then reports to the
        // callback registered in init.
        if (caller == getProductBriefsCaller){
            getProductBriefsParser.parseLast(bundle)
        }
    }

    override fun onFailure(caller: HKTVCaller, e: Exception?) {

    }

    companion object{
        class FlashSaleRevampViewModelFactory(
            private val repository: ComponentPageRepository,
            private val getProductBriefsCaller : GetProductBriefsCaller,
            private val getProductBriefsParser: GetProductBriefsParser,
            private val bundle: Bundle)
            : ViewModelProvider.Factory
        {
            // Builds the view model from the constructor arguments, and throws for any class it
            // cannot assign to FlashSaleRevampViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(FlashSaleRevampViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return FlashSaleRevampViewModel(repository,getProductBriefsCaller,getProductBriefsParser,bundle) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

        }
    }
}
