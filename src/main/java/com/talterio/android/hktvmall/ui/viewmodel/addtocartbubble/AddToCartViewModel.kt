/*
 * Drives the add-to-cart suggestion bubble: an Init action stores the product and flag, then
 * starts four concurrent fetches (marketing, ad, flash sale, personal price), trims unusable
 * products and publishes one chosen bubble in uiState or sends a failure event. When marketing, ad
 * and personal-price bubbles are all valid, a share-of-voice queue kept in preferences decides,
 * one entry consumed per decision. With exactly two valid bubbles the pick is random. A true
 * flash-sale flag plus flash-sale data overrides the decision. Personal-price products page in
 * later in batches under a mutex, tracked by currentPPPIdx and allPPPDataLoaded.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.addtocartbubble.CartBubbleSovType
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.AddToCartBubbleUiAction
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.AddToCartBubbleUiEvent
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.AddToCartBubbleUiState
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Built through the nested factory so a CartRepository can be injected; the personal-price
 * repository is taken from its shared instance instead.
 */
class AddToCartViewModel(private val cartRepository: CartRepository) : BaseViewModel2<AddToCartBubbleUiState, AddToCartBubbleUiEvent, AddToCartBubbleUiAction>() {


    /**
     * Prefix for every debug log line written here.
     */
    private val TAG = AddToCartViewModel::class.java.simpleName

    /**
     * Set by init; the flash-sale list drops this SKU before display, and it is internal so code
     * in the same module can read it.
     */
    internal var parentSkuId: String? = null
    /**
     * Only an explicit true lets the flash-sale bubble replace the decided one; null and false
     * behave alike.
     */
    private var mIsFlashSaleRevamp: Boolean? = false

    companion object {
        /**
         * create accepts AddToCartViewModel or any supertype of it, via isAssignableFrom, and
         * throws IllegalArgumentException for any other class.
         */
        class AddToCartViewModelFactory(private val repository: CartRepository) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(AddToCartViewModel::class.java)) {
                    return AddToCartViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Starts from a default state; fetchInitData toggles isLoading and fills bubbleData and isAd.
     */
    public override val _uiState: MutableStateFlow<AddToCartBubbleUiState> = MutableStateFlow(AddToCartBubbleUiState())
    override val uiState: StateFlow<AddToCartBubbleUiState> = _uiState.asStateFlow()


    private val personalPriceRepository = PersonalPriceRepository.getInstance()

    /**
     * Init starts the first load; FetchNextPersonalPriceData pages more personal-price products
     * into a personal-price bubble already on screen.
     */
    override fun onAction(action: AddToCartBubbleUiAction) {
        when (action) {
            is AddToCartBubbleUiAction.Init -> init(action.skuId, action.isFlashSaleRevamp)
            is AddToCartBubbleUiAction.FetchNextPersonalPriceData -> fetchNextPPP()
        }
    }

    /**
     * Set to true once currentPPPIdx reaches the repository size; after that, paging requests
     * return early without fetching.
     */
    private var allPPPDataLoaded = false

    /**
     * Replaced in init by the repository's map and passed to every batch request.
     */
    private var mPPPMap = LinkedHashMap<String, PersonalPriceProduct>()
    /**
     * Serialises batch loads so two overlapping paging requests cannot read the same currentPPPIdx
     * and fetch the same window.
     */
    private val loadMutex = Mutex()
    /**
     * Start index of the next personal-price window; the batch callback receives this view model
     * and endIdx, and the loop below relies on this index moving forward to end.
     */
    internal var currentPPPIdx: Int = 0

    /**
     * Pops the queue head and saves the rest, so rotation continues across instances; for example
     * a stored [A, B, C] returns A and saves [B, C]. Once the saved list is empty, loadSovQueue
     * falls back to the default list and the cycle restarts.
     */
    private fun consumeNextSovType(): CartBubbleSovType? {
        val sovList = loadSovQueue() ?: OCCSystemLocalization.ADD_TO_CART_BUBBLE_SOV.toMutableList()

        if (sovList.isEmpty()) return null

        LogUtils.d(TAG, "Cart Bubble - Current SOV queue: $sovList")

        val sovType = sovList.removeAt(0)
        saveSovQueue(sovList)
        return sovType
    }

    /**
     * Counts only bubbles with at least MIN_SKU_TO_SHOW products, then chooses based on how many
     * remain valid.
     */
    private fun decideChosenBubble(
        mktBubbleData: AddToCartBubbleData.MKTBubble?,
        adBubbleData: AddToCartBubbleData.ADBubble?,
        pppBubbleData: AddToCartBubbleData.PPPBubble?
    ): AddToCartBubbleData? {
        // A null bubble, null list or a single-product list all drop out here, so each valid
        // bubble holds two or more products.
        val validMktBubble = mktBubbleData.takeIf { !it?.productList.isNullOrEmpty() && (it?.productList?.size ?: 0) >= MIN_SKU_TO_SHOW }
        val validAdBubble = adBubbleData.takeIf { !it?.productList.isNullOrEmpty() && (it?.productList?.size ?: 0) >= MIN_SKU_TO_SHOW }
        val validPppBubble = pppBubbleData.takeIf { !it?.personalPriceProductList.isNullOrEmpty() && (it?.personalPriceProductList?.size ?: 0) >= MIN_SKU_TO_SHOW }

        val validBubbleData = listOfNotNull(validMktBubble, validAdBubble, validPppBubble)

        return when (validBubbleData.size) {
            3 -> {
                LogUtils.d(TAG, "Cart Bubble - All three bubble types are available.")
                // Only this three-way case consumes the queue; if the head matches no bubble's
                // type, find returns null and the caller reports failure.
                val preferredSovType = consumeNextSovType() ?: return null
                LogUtils.d(TAG, "Cart Bubble - Preferred SOV type: $preferredSovType")
                validBubbleData.find { it.bubbleSovType == preferredSovType }
            }
            2 -> {
                LogUtils.d(TAG, "Cart Bubble - Two bubble types are available.")
                // Uniform random pick; the queue is left untouched.
                validBubbleData.random(kotlin.random.Random)
            }
            1 -> {
                LogUtils.d(TAG, "Cart Bubble - Only one bubble type is available")
                validBubbleData.first()
            }
            else -> {
                LogUtils.d(TAG, "Cart Bubble - No bubble data available")
                null
            }
        }
    }

    /**
     * An explicit purchase option wins; otherwise purchasable maps to 0 and anything else to 2.
     * Only 0 passes the filters below.
     */
    private fun extractPurchaseOption(product: OCCProduct): Int {
        return if (product.hasPurchaseOption()) {
            product.purchaseOption
        } else {
            if (product.isPurchasable()) 0 else 2
        }
    }

    /**
     * Keeps order, drops null entries, products whose option is not 0 and closed products; a null
     * list gives an empty list.
     */
    private fun filterOutOOSProducts(products: List<OCCProduct>?): List<OCCProduct> {
        if (products == null) return emptyList()
        return products.asSequence().filterNotNull().filter { product ->
            val purchaseOption = extractPurchaseOption(product)
            val isProductClosed = isClosedProduct(product)

            purchaseOption == 0 && !isProductClosed
        }.toList()

    }

    /**
     * Same test as filterOutOOSProducts, but the lazy sequence stops after
     * MAX_SUGGESTION_SKU_TO_SHOW matches, so later products are never checked.
     */
    private fun filterOutOOSProductsWithLimit(products: List<OCCProduct>?): List<OCCProduct> {
        if (products == null) return emptyList()
        return products.asSequence().filterNotNull().filter { product ->
            val purchaseOption = extractPurchaseOption(product)
            val isProductClosed = isClosedProduct(product)

            purchaseOption == 0 && !isProductClosed
        }.take(MAX_SUGGESTION_SKU_TO_SHOW).toList()
    }

    /**
     * Keeps products accepted by AddToCartSkuIdFilter for the given SKU; a null list yields an
     * empty list.
     */
    private fun filterOutSkuId(products: List<OCCProduct>?, skuId: String?): List<OCCProduct> {
        if (products == null) return emptyList()
        return products.asSequence().filter(
            AddToCartSkuIdFilter(skuId)
        ).toList()
    }

    /**
     * Fields must be set before fetchInitData, since the fetch blocks receive this view model once
     * loading starts.
     */
    private fun init(skuId: String?, isFlashSaleRevamp: Boolean?) {
        this.parentSkuId = skuId
        this.mIsFlashSaleRevamp = isFlashSaleRevamp
        mPPPMap = personalPriceRepository.personalPriceProductMap
        fetchInitData()
    }

    /**
     * The four fetches run as sibling asyncs in viewModelScope and are awaited in sequence, so
     * total wait is the slowest one.
     */
    private fun fetchInitData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Each fetch block is handed this view model rather than the parameters themselves.
            val mktBubbleDataDeferred = async(block = AddToCartMarketingBubbleFetch(this@AddToCartViewModel))
            val adBubbleDataDeferred = async(block = AddToCartAdBubbleFetch(this@AddToCartViewModel))
            val flashSaleRevampDeferred = async(block = AddToCartFlashSaleBubbleFetch(this@AddToCartViewModel))
            val pppDeferred = async(block = AddToCartPersonalPriceBubbleFetch(this@AddToCartViewModel))


            // The cap of four is applied before validity is checked, so five products with only
            // one in stock leaves an invalid marketing bubble.
            val mktBubbleData = mktBubbleDataDeferred.await()?.let { data ->
                data.copy(productList = filterOutOOSProductsWithLimit(data.productList))
            }

            val adBubbleData = adBubbleDataDeferred.await()?.let { data ->
                data.copy(productList = filterOutOOSProductsWithLimit(data.productList))
            }
            val flashSaleBubbleData = flashSaleRevampDeferred.await()
            val pppBubbleData = pppDeferred.await()


            // choose a bubble to display
            val decidedBubbleData = decideChosenBubble(adBubbleData = adBubbleData, mktBubbleData = mktBubbleData, pppBubbleData = pppBubbleData)
            val chosenBubbleData = if (mIsFlashSaleRevamp == true && flashSaleBubbleData != null) {
               // The parent SKU is removed first, then unpurchasable and closed products; the rest
               // are shuffled with no cap of four and no minimum count.
               flashSaleBubbleData.copy(productList = filterOutOOSProducts(filterOutSkuId(flashSaleBubbleData.productList, this@AddToCartViewModel.parentSkuId)).shuffled())
            } else {
                decidedBubbleData
            }

            // set data to screen

            chosenBubbleData?.let { bubbleData ->
                LogUtils.d(TAG, "Cart Bubble - Chosen bubble: ${bubbleData.bubbleSovType}")
                // Only AD bubbles set isAd.
                _uiState.update { it.copy(bubbleData = chosenBubbleData, isLoading = false, isAd =  (bubbleData.bubbleSovType == CartBubbleSovType.AD) ) }
            } ?: run {
                // With no bubble, loading is cleared and a failure event is offered without
                // suspending.
                _uiState.update { it.copy(isLoading = false) }
                _uiEvent.trySend(AddToCartBubbleUiEvent.FetchAddToCartBubbleFailed.INSTANCE)
            }

        }
    }

    /**
     * Acts only while a personal-price bubble is on screen and more data may remain; the launched
     * block gets the current bubble and this view model.
     */
    private fun fetchNextPPP() {


        val bubbleData = uiState.value.bubbleData
        if (bubbleData != null && bubbleData is AddToCartBubbleData.PPPBubble) {
            if(allPPPDataLoaded){
                return
            }

            viewModelScope.launch(block = AddToCartNextPersonalPriceBatchLoad(bubbleData, this))
        }
    }

    /**
     * Bubble must have at least this many products to be shown.
     */
    private val MIN_SKU_TO_SHOW = 2
    /**
     * Cap for marketing and ad product lists.
     */
    private val MAX_SUGGESTION_SKU_TO_SHOW = 4
    /**
     * Largest window asked of the repository per batch.
     */
    private val MAX_SKU_GET_PRODUCT_BRIEF = 50

    /**
     * Under the mutex, returns currentList when everything is loaded, an empty bubble when the
     * repository holds nothing, otherwise requests windows until one yields at least two products.
     */
    internal suspend fun fetchNextPersonalPriceBatch(
        currentList: List<PersonalPriceProduct>
    ): AddToCartBubbleData.PPPBubble? {
        loadMutex.withLock {
            // If max PPP data loaded, return
            if (allPPPDataLoaded) {
                return AddToCartBubbleData.PPPBubble(currentList)
            }

            // If ppp data not loaded, return
            val pppSize = personalPriceRepository.getPersonalPriceSize()
            if (pppSize == 0) {
                return AddToCartBubbleData.PPPBubble()
            }

            // If the ppp data are all loaded, return
            if (currentPPPIdx >= pppSize) {
                allPPPDataLoaded = true
                return AddToCartBubbleData.PPPBubble(currentList)
            }

            do {
                // Window end is clamped to the size; with 120 products, index 0 gives 50 and index
                // 100 gives 120.
                val endIdx = minOf(currentPPPIdx + MAX_SKU_GET_PRODUCT_BRIEF, pppSize)

                LogUtils.d(TAG, "Cart Bubble - Fetching PPP batch: currentPPPIdx=$currentPPPIdx, endIdx=$endIdx, pppSize=$pppSize")

                // Bridges the callback-based repository call into this coroutine; the continuation
                // callback gets the window end and resumes with the reply.
                val replyData: PersonalPriceVO? = suspendCancellableCoroutine<PersonalPriceVO?> { cont ->
                    personalPriceRepository.fetchPersonalPriceProductBriefRandom(
                        GetProductBriefsCaller(Bundle()),
                        GetProductBriefsParser(),
                        PersonalPriceBatchContinuationCallback(this, endIdx, cont),
                        mPPPMap,
                        currentPPPIdx,
                        endIdx
                    )
                }


                // A missing reply or display list ends paging at once with an empty bubble,
                // leaving allPPPDataLoaded unchanged.
                val list = replyData?.displayList ?: return AddToCartBubbleData.PPPBubble()
                if (list.size >= MIN_SKU_TO_SHOW) {

                    val productList = list.toMutableList()

                    LogUtils.d(TAG, "Cart Bubble - Fetched PPP batch size: ${productList.size}, currentPPPIdx: $currentPPPIdx, pppSize: $pppSize")

                    return AddToCartBubbleData.PPPBubble(productList.toList())
                }

            } while (currentList.size >= 2 && currentPPPIdx < pppSize)

            // Marks completion only when the index reached the size; other exits leave further
            // paging possible.
            if (currentPPPIdx >= pppSize) {
                allPPPDataLoaded = true
            }
            return AddToCartBubbleData.PPPBubble()
        }
    }

    /**
     * A product counts as closed only when it has a schedule code, its stock code is inStock
     * ignoring case, and its current delivery label equals CLOSED_STORE_CODE.
     */
    private fun isClosedProduct(product: OCCProduct): Boolean {
        return if (!product.deliveryLabelScheduleCode.isNullOrEmpty()) {
            val deliveryLabel = DeliveryLabelHelper.findCurrentDeliveryLabel(product.deliveryLabelScheduleCode)
            "inStock".equals(product.stockCode, ignoreCase = true) &&
                    HKTVmallHostConfig.CLOSED_STORE_CODE.equals(deliveryLabel, ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * A blank preference, unparseable JSON or an empty parsed list all fall back to the default
     * share-of-voice list; the result is a fresh mutable copy, safe for removeAt.
     */
    private fun loadSovQueue(): MutableList<CartBubbleSovType>? {
        val json = HKTVmallPreference.get(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_SOV_QUEUE, "")
        if (json.isBlank()) {
            return OCCSystemLocalization.ADD_TO_CART_BUBBLE_SOV.toMutableList()
        }

        val parsedList = runCatching {
            GsonUtils.get().fromJson<List<CartBubbleSovType>>(
                json,
                CartBubbleSovTypeListTypeToken().type
            )
        }.getOrNull()
        return (parsedList?.takeIf { it.isNotEmpty() } ?: OCCSystemLocalization.ADD_TO_CART_BUBBLE_SOV).toMutableList()
    }

    /**
     * Stored as JSON so loadSovQueue can read it back with the same Gson type token.
     */
    private fun saveSovQueue(sovList: List<CartBubbleSovType>) {
        HKTVmallPreference.set(HKTVmallPreference.KEY_ADD_TO_CART_BUBBLE_SOV_QUEUE, GsonUtils.get().toJson(sovList))
    }

    /**
     * A null SKU is sent as an empty string; an error result is logged and becomes null, which
     * decideChosenBubble treats as unavailable.
     */
    internal suspend fun fetchAddToCartBubbleProducts(skuId: String?): AddToCartBubbleData.MKTBubble? {
        return when (val result = cartRepository.getAddToCartBubble(skuId ?: "")) {
            is Result.Success -> {
                val list = result.data.productList
                LogUtils.d(TAG, "Cart Bubble - Fetched bubble size: ${list?.size}")
                result.data
            }
            is Result.Error -> {
                LogUtils.d(TAG, "Cart Bubble - Error fetching bubble ${result.error?.cause}")

                null
            }
        }
    }

    /**
     * Same handling as the marketing fetch, against the ads endpoint.
     */
    internal suspend fun fetchAddToCartBubbleAdProducts(skuId: String?): AddToCartBubbleData.ADBubble? {
        return when (val result = cartRepository.getAddToCartBubbleAds(skuId ?: "")) {
            is Result.Success -> {
                val list = result.data.productList
                LogUtils.d(TAG, "Cart Bubble - Fetched ad bubble size: ${list?.size}")
                result.data
            }
            is Result.Error -> {
                LogUtils.d(TAG, "Cart Bubble - Error fetching ad bubble ${result.error?.cause}")

                null
            }
        }
    }

    /**
     * Wraps the returned product list unfiltered; fetchInitData applies the SKU and stock filters.
     */
    internal suspend fun fetchAddToCartBubbleFlashSaleRevampProducts(debugProductIds: List<String>): AddToCartBubbleData.FlashSaleBubble? {
        return when (val res = cartRepository.getFlashSaleRevampProducts(debugProductIds)) {
            is Result.Success -> {
                LogUtils.d(TAG, "Cart Bubble - Fetched ad bubble size: ${res.data.size}")
                AddToCartBubbleData.FlashSaleBubble(res.data)
            }

            is Result.Error -> {
                LogUtils.d(TAG, "Cart Bubble - Error fetching ad bubble ${res.error?.cause}")

                null
            }
        }
    }
}
