/*
 * Builds the Compose view for a green-lab store module inside search results, plus the helpers
 * that place that module in the result list and handle what it reports. insertGreenLabStoreModule
 * puts a StoreModule into the result list right after a green-lab product at an even index, and
 * GreenLabStoreCompose draws such a module as a banner above a list of product rows. The
 * composables send view, select and click actions through onAction, and initAdapterCallback
 * installs the adapter handler that turns them into analytics pings, deeplink navigation or
 * product-page opens; freeAdapterCallBack removes that handler. renderState splits a UI state into
 * loading, error and success callbacks, and collectStateFlow feeds it only while the fragment is
 * at least started.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.request.ImageRequest
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuNoStock
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.bg.utils.product.DeadLineType
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.bg.utils.product.greenlab.ListTraction
import com.talterio.android.hktvmall.bg.utils.product.greenlab.PromoTraction
import com.talterio.android.hktvmall.bg.utils.product.greenlab.pingPromotion
import com.talterio.android.hktvmall.bg.utils.product.greenlab.pingSelectItem
import com.talterio.android.hktvmall.bg.utils.product.greenlab.pingViewItemList
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Log tag used only by the warning in keepListUntilGreenStoreReady.
 */
private const val TAG = "AlgoliaSearchResultFragmentExt"

private const val isMockDataMode: Boolean = false

/**
 * Preview expiry timestamp in milliseconds: a seconds value multiplied by 1000 as a Long, so the
 * product lands in a non-expired deadline bucket when rendered.
 */
private const val mockNowStamp = 1753844401 * 1000L

/**
 * Second preview expiry timestamp, already in milliseconds, so the preview also covers an older
 * expiry.
 */
private const val mockPastStamp = 999140401000L


/**
 * Stand-alone sample with no parameters or state that shows the inset-circle clip shape on a fixed
 * 250x150 dp box.
 */
@Composable
fun BoxWithFixedHalfCircles() {
    Box(
        modifier = Modifier
            // 1. 外觀與佈局修飾符 (Appearance & Layout)
            .size(width = 250.dp, height = 150.dp)
            // 2. 圖形修飾符 (Graphics)
            .clip(
                TopBottomInsetCircleWithRoundedCornersShape(
                    18.dp,
                    5.dp // 四角圓角
                )
            )
            .background(color = Color(0xFFCE93D8)),
        contentAlignment = Alignment.Center // 文字置中
    ) {
        Text(text = "上下凹半圓 (18x5dp)", color = Color.White)
    }
}

/**
 * Fixed 398 dp column holding a banner above a scrolling list of product rows. The caller's
 * modifier comes first in the chain, so a caller size such as the preview's 181x398 dp bounds the
 * full width and fixed height added after it. With a null onAction, the banner and rows still draw
 * but nothing is reported.
 */
@Composable
internal fun GreenLabStoreCompose(
    greenLabData: GreenLabItemViewType.StoreModule,
    modifier: Modifier = Modifier,
    onAction: ((GreenLabStoreItemAction) -> Unit)? = null,
) {
    // Saved across recomposition and state restore, so the banner View traction below is sent once
    // per saved UI state, not each time the effect re-enters composition.
    var isPingViewBanner by rememberSaveable { mutableStateOf(false) }
    // Saveable state shared with every row builder, so per-SKU reporting survives recreation in
    // the same way as the banner flag.
    val pingedSkuIds = rememberSaveable(init = GreenLabStorePingedSkuIdsStateInit)
    val modifierTemp = modifier.then(
        Modifier
            .fillMaxWidth()
            .height(398.dp)
            .background(Color(0xFF3DD4AE))
    )

    Column(
        modifier = modifierTemp,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on Unit, so this runs once each time the module enters composition; the saved flag
        // stops a repeat after restore.
        LaunchedEffect(Unit) {
            if (!isPingViewBanner) {
                isPingViewBanner = true
                onAction?.invoke(
                    GreenLabStoreItemAction.OnTraction(
                        PromoTraction.View(clickThroughLink = getBannerLinkUrl())
                    )
                )
            }
        }

        // The aspect ratio sets the banner height from its width. For example, a 181 dp width
        // gives about 86 dp of height, and the list below takes the rest of the fixed 398 dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.1046512f)
                .clickableNoRipple(
                    onClick = {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return@clickableNoRipple
                        }

                        onAction?.let {
                            // The click action is sent before the Select traction, and both use
                            // the same link that the View traction reported.
                            it.invoke(GreenLabStoreItemAction.OnClickBanner)
                            it.invoke(
                                GreenLabStoreItemAction.OnTraction(
                                    PromoTraction.Select(clickThroughLink = getBannerLinkUrl())
                                )
                            )
                        }
                    }
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo drawable is both placeholder and error image, so the banner area is never
            // blank while the configured URL loads or when it fails.
            AppAsyncImage(
                model = OCCSystemLocalization.GREEN_LAB?.bannerUrl,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.bg_green_lab_logo),
                error = painterResource(R.drawable.bg_green_lab_logo)
            )
        }

        // 312 dp of list height plus 8 dp of bottom padding fills the space below the banner
        // inside the 398 dp column.
        val listModifier = Modifier
            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
            .fillMaxWidth()
            .height(312.dp)

        val list = greenLabData.greenSkuList

        // The row count equals the SKU list size, and each index is drawn by the builder from
        // GreenLabStoreSkuItem.
        LazyColumn(
            modifier = listModifier,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each row reports its first view and each tap (PDP, then select) through onAction.
            items(list.size, itemContent = GreenLabStoreSkuItem(list, pingedSkuIds, onAction))
        }
    }
}

/**
 * One 68 dp product card. If the product has no deadline type, the card emits nothing. A
 * LifeForEver deadline hides the expiry strip and the expiry line and lets the title use two
 * lines.
 */
@Composable
internal fun GreenLabStoreComposeItem(
    greenLabSku: GreenLabSku,
    onClick: () -> Unit
) {
    val product = greenLabSku.sku
    val deadline = GreenLabHelper.whichDeadlineBelong(product) ?: return
    val context = LocalContext.current

    val isAllow2ShowExpireDate = deadline !is DeadLineType.LifeForEver

    // Click handling comes before clip and background, so the whole 68 dp box takes taps while
    // only the inset shape is filled white.
    Box(
        modifier = Modifier
            .clickableNoRipple(onClick = onClick)
            .fillMaxWidth()
            .height(68.dp)
            .clip(TopBottomInsetCircleWithRoundedCornersShape(10.dp, 4.5.dp))
            .background(Color(0xFFFFFFFF)),
        contentAlignment = Alignment.Center
    ) {
        // A 25 dp tinted strip along the bottom edge that sits behind the expiry text, drawn only
        // when an expiry date is shown.
        if (isAllow2ShowExpireDate) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(25.dp)
                    .background(
                        color = Color(0xFFDDF8E8)
                    )
            ) {

            }
        }

        // The padding sits inside the 52x56 dp size, so the clipped and bordered image area is
        // 48x51 dp (52-4 by 56-5).
        Box(
            modifier = Modifier
                .size(width = 52.dp, height = 56.dp)
                .align(Alignment.TopStart)
                .padding(start = 4.dp, top = 5.dp)
                .clip(RoundedCornerShape(4.dp))
                .border(0.4.dp, Color(0x3D919EAB), RoundedCornerShape(4.dp))
        ) {
            AppAsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFFFFFFF)),
                model = ImageRequest.Builder(context)
                    .data(
                        product.defaultImage
                    )
                    .placeholder(
                        R.drawable.bg_product_brief_placeholder
                    )
                    .error(
                        R.drawable.bg_product_brief_placeholder
                    )
                    .crossfade(true)
                    .build(),
                contentScale = ContentScale.Crop
            )

            // The deadline type supplies the mask drawable, which is stretched over the product
            // image and clipped to the same 4 dp corners.
            Image(
                painter = painterResource(deadline.maskImageRes),
                contentDescription = null,
                modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillBounds
            )
        }

        // The 56 dp start padding clears the 52 dp thumbnail box. SpaceBetween spreads the title,
        // price and optional expiry line over the card height.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(start = 56.dp, top = 5.dp, end = 4.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            val poppins = FontFamily(Font(R.font.poppins_regular))

            // The title gets two lines when there is no expiry line to make room for, and one line
            // otherwise.
            Text(
                text = "${product.brandName} - ${product.name}",
                overflow = TextOverflow.Ellipsis,
                maxLines = if (!isAllow2ShowExpireDate) 2 else 1,
                style = TextStyle.Default.copy(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraLight,
                    fontFamily = poppins
                )
            )

            val ctx = LocalContext.current
            // The price text comes from PriceUtils.display filling two PriceTextView instances.
            // Only the special-price view's text is shown; the original-price view is filled and
            // then dropped.
            val textOriPrice = PriceTextView(ctx)
            val textSpecialPrice = PriceTextView(ctx)
            PriceUtils.display(ctx, product, textOriPrice, textSpecialPrice, null)

            Text(
                text = textSpecialPrice.text.toString(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle.Default.copy(
                    color = Color.Red,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    fontFamily = poppins
                )
            )

            if (isAllow2ShowExpireDate) {

                // The helper fills the localized expiry template with this product's date to build
                // the line shown.
                val expireString = GreenLabHelper.getExpiryDateString(product,
                    stringResource(R.string.greenlab_product_brief_expire_date))
                Text(
                    text = expireString,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle.Default.copy(
                        color = Color(0xFF0D8063),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraLight,
                        fontFamily = poppins
                    )
                )
            }
        }
    }
}

/**
 * Preview of four products that differ by expiry timestamp (now, past, negative and zero). Only
 * the first has a price list, so the others show whatever PriceUtils produces with no prices.
 */
@Preview
@Composable
private fun PreviewGreenLabStoreCompose() {

    val greenList = mutableListOf<GreenLabSku>()

    run {
        val product = OCCProduct()
        product.brandName = "大洋牌"
        product.name = "芝士魚肉腸"
        product.setIsGreenLab(true)
        product.setExpiryDateTs(mockNowStamp)
        product.expiryDate = "2025/07/07"
        product.priceList = listOf(
            OCCProduct.Price().apply {
                currencyIso = "$"
                membershipLevel = "VIP"
                formattedValue = "$22.50"
            }
        )
        greenList.add(GreenLabSku(product))
    }

    run {
        val product = OCCProduct()
        product.brandName = "Crown"
        product.name = "[韓國直送] 白朱古力榛子忌廉威化"
        product.setIsGreenLab(true)
        product.setExpiryDateTs(mockPastStamp)
        product.expiryDate = "2021/07/07"
        greenList.add(GreenLabSku(product))
    }

    run {
        val product = OCCProduct()
        product.brandName = "嘉頓"
        product.name = "嘉頓粒粒威化榛子朱古力味"
        product.setIsGreenLab(true)
        product.setExpiryDateTs(-1000)
        product.expiryDate = "2000/07/07"
        greenList.add(GreenLabSku(product))
    }

    run {
        val product = OCCProduct()
        product.brandName = "Crown"
        product.name = "[韓國直送] 黑朱古力榛子忌廉威化"
        product.setIsGreenLab(true)
        product.setExpiryDateTs(0)
        product.expiryDate = ""
        greenList.add(GreenLabSku(product))
    }

    // A null onAction keeps the preview from sending tractions or navigation.
    GreenLabStoreCompose(
        greenLabData = GreenLabItemViewType.StoreModule(greenList.toList()),
        modifier = Modifier
            .size(width = 181.dp, height = 398.dp),
        onAction = null
    )
}

/**
 * Installs one handler on the adapter that sends green-lab actions to navigation or analytics. A
 * null activity returns before anything is installed and leaves any earlier handler in place. The
 * handler holds the activity until freeAdapterCallBack clears it.
 */
fun initAdapterCallback(
    fragmentActivity: FragmentActivity?,
    adapter: ProductListRecyclerAdapter?,
) {
    if (fragmentActivity == null) {
        return
    }

    adapter?.setGreenLabStoreAction {
        when (it) {
            is GreenLabStoreItemAction.OnClickBanner -> {
                LogUtils.d("GreenLabStoreItemAction", "OnClickBanner")
                // gotoBannerLink runs while the log message is built, because the string template
                // is evaluated before the call. The navigation therefore depends on this line, and
                // its Boolean result is only logged.
                LogUtils.d("GreenLabStoreItemAction", "consume gotoBannerLink() result -> ${fragmentActivity.gotoBannerLink()}")
            }

            is GreenLabStoreItemAction.OnClickPdp -> {
                LogUtils.d("GreenLabStoreItemAction", "onClickPdp")
                it.openPdp(fragmentActivity)
            }

            is GreenLabStoreItemAction.OnTraction -> {
                // Each traction type goes to its own ping: list item select, item-list view, or
                // promotion (view or select of the banner).
                when (val traction = it.traction) {
                    is ListTraction.SelectItem -> {
                        pingSelectItem(fragmentActivity, traction)
                    }

                    is ListTraction.ViewItemList -> {
                        pingViewItemList(fragmentActivity, traction)
                    }

                    is PromoTraction -> {
                        pingPromotion(fragmentActivity, traction)
                    }
                }
            }
        }
    }
}

/**
 * Clears the adapter handler set by initAdapterCallback. It returns null when the adapter is null,
 * otherwise whatever setGreenLabStoreAction returns.
 */
fun freeAdapterCallBack(adapter: ProductListRecyclerAdapter?): Unit? {
    return adapter?.setGreenLabStoreAction(null)
}

/**
 * Gives an empty string when the green-lab config or its click-through URL is absent. The same
 * value goes into the banner's View and Select tractions.
 */
private fun getBannerLinkUrl(): String {
    return OCCSystemLocalization.GREEN_LAB?.clickThroughUrl ?: ""
}

/**
 * Returns false for an empty link or one the parser can't turn into a deeplink. Otherwise it
 * returns the executor's result, with external browser opening allowed.
 */
private fun FragmentActivity.gotoBannerLink(): Boolean {
    val link = getBannerLinkUrl().takeIf {
        it.isNotEmpty()
    } ?: return false

    DeeplinkParser.Parse(link)?.let {
        val executor = DeeplinkExecutor.Create(this, it)
        executor.setAllowExternalBrowser(true)
        return executor.execute()
    }

    return false
}

private fun GreenLabStoreItemAction.OnClickPdp.openPdp(fragmentActivity: FragmentActivity) {
    openPdpNoStock(sku, fragmentActivity)
}

/**
 * Opens the product detail page through openPdpBySkuNoStock, passing true as its flag.
 */
fun openPdpNoStock(sku: OCCProduct, fragmentActivity: FragmentActivity) {
    sku.openPdpBySkuNoStock(fragmentActivity, true)
}


/**
 * Inserts at most one StoreModule into algoliaDataList in place and returns whether it did. It
 * needs a non-empty result list and at least 4 SKUs. Only even indices are pivots, and the module
 * goes into the slot right after a green-lab pivot unless that slot holds an ad.
 */
fun insertGreenLabStoreModule(
    algoliaDataList: MutableList<AlgoliaData>?,
    greenLabSkuList: List<GreenLabSku>?
): Boolean {
    if (algoliaDataList.isNullOrEmpty()) {
        LogUtils.d("insertGreenLabStoreModule", "algoliaDataList.isNullOrEmpty()")
        return false
    } else {
        LogUtils.d("insertGreenLabStoreModule", "algoliaDataList.size -> ${algoliaDataList.size}")
    }

    if (greenLabSkuList.isNullOrEmpty()) {
        LogUtils.d("insertGreenLabStoreModule", "greenLabSkuList.isNullOrEmpty()")
        return false
    } else {
        LogUtils.d("insertGreenLabStoreModule", "greenLabSkuList.size -> ${greenLabSkuList.size}")
    }

    // Fewer than 4 SKUs gives false without scanning, so three SKUs never produce a module.
    if (greenLabSkuList.size < 4) {
        return false
    }


    // 0 2 4 6...
    var hitIdx = -1
    // Example: with items [A, B, C green, D ad, E green, F], index 0 is not green, index 2 is
    // skipped because D has a mabsid, and index 4 hits, so the module is inserted at 5 before F
    // and the function returns true.
    for ((index, item) in algoliaDataList.withIndex()) {
        if (index % 2 != 0) {
            LogUtils.d("insertGreenLabStoreModule", "not pivot index, skip by -> $index")
            continue
        }
        if (GreenLabHelper.whichDeadlineBelong(item) == null) {
            LogUtils.d("insertGreenLabStoreModule", "not isGreenLab skip by -> $index")
            continue
        }

        val nextIdx = index + 1
        // 下一格是廣告則跳過
        val adItem = algoliaDataList.getOrNull(nextIdx)
        val mabsId = adItem?.mabsid
        if (!mabsId.isNullOrEmpty()) {
            LogUtils.d("insertGreenLabStoreModule", "adItem skip by -> $index")
            continue
        }

        if (nextIdx % 2 == 0) {
            LogUtils.d("insertGreenLabStoreModule", "position never been first column -> $nextIdx")
            continue
        }

        LogUtils.d("insertGreenLabStoreModule", "hitIdx -> $index")

        algoliaDataList.add(nextIdx, GreenLabItemViewType.StoreModule(greenLabSkuList))
        hitIdx = nextIdx
        // Stopping right after the insert ends the iteration before it can continue over the list
        // it just changed.
        break
    }

    LogUtils.d("insertGreenLabStoreModule", "finalIdx -> ${hitIdx}")

    // hitIdx stays -1 when no pivot qualifies, and the list is then left unchanged.
    return hitIdx != -1
}

/**
 * Replaces the contents of existList with newList. An empty newList leaves existList empty.
 */
fun updateGreenLabSkus(
    existList: MutableList<GreenLabSku>,
    newList: List<GreenLabSku>
) {
    existList.clear()
    if (newList.isEmpty()) {
        return
    }
    existList.addAll(newList)
}

/**
 * With a non-null view model, the pair goes to updateCache. With a null receiver, the pair is
 * dropped and only a warning is logged.
 */
fun AlgoliaSearchResultViewModel?.keepListUntilGreenStoreReady(algoliaDataResultIntegerPair: Pair<AlgoliaDataResult, Int>) {
    if (this != null) {
        updateCache(algoliaDataResultIntegerPair)
    } else {
        LogUtils.w(TAG, "AlgoliaSearchResultViewModel can't be null")
    }
}

/**
 * Loading is always reported first. The error and success callbacks then each fire if their field
 * is set, so one state can trigger both. The cached render pair may be null.
 */
fun renderState(
    asrUiState: AsrUiState,
    loadingCallback: (loading: Boolean) -> Unit,
    onErrorCallback: (throwable: Throwable) -> Unit,
    onSucceedCallback: (greenLabSkuList: List<GreenLabSku>, cachedReturn: Pair<AlgoliaDataResult, Int>?) -> Unit
) {
    loadingCallback(asrUiState.isLoading)
    asrUiState.onError?.also {
        onErrorCallback(it)
    }
    asrUiState.greenLabSkus?.also {
        onSucceedCallback(it, asrUiState.cacheRender)
    }
}

/**
 * repeatOnLifecycle cancels collection below STARTED and restarts it on return. A StateFlow then
 * sends its current value again, so the collector gets the latest state after each restart.
 */
fun <T> AlgoliaSearchResultFragment.collectStateFlow(
    flow: StateFlow<T>,
    collector: (T) -> Unit
) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { collector(it) }
        }
    }
}

/**
 * Gets the existing fragment-scoped view model, or makes one with the factory, then runs
 * lazyInitializer on it right away at every call, even when the instance already existed. Nothing
 * is returned.
 */
fun AlgoliaSearchResultFragment.viewModelByLazy(
    factory: ViewModelProvider.Factory,
    lazyInitializer: AlgoliaSearchResultViewModel.() -> Unit
) {
    ViewModelProvider(
        this,
        factory
    ).get(AlgoliaSearchResultViewModel::class.java).apply(lazyInitializer)
}
