/*
 * Extension functions that open a product detail page from an OCCProduct or a SKU string. The
 * public entry points turn a string id into an OCCProduct, silently return on a null or blank id
 * or a null activity, and forward to one of three private cores. Each core asks
 * PdpLauncher.deliveryPdp for a legacy or revamp page and fills in its arguments in onInitArgs. It
 * then commits the fragment into the content container with slide animations in the trailing
 * callback. Only legacy pages get the extra options; revamp pages receive just the id, and the
 * ninja core also registers the transaction and dismisses the topmost overlay.
 */
package com.talterio.android.hktvmall.bg.handler

import android.app.Activity
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.BarcodeAddHistoryCallback
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpLauncher
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpPage
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

private const val TAG = "DefaultShowProductHandlerKt"

fun OCCProduct?.openPdpBySku(activity: Activity?) {
    openPdpBySkuCore(sku = this, activity = activity)
}

/**
 * noStockRedirect is non-nullable here, so a legacy page opened this way always gets
 * setNoStockRedirect called, unlike openPdpBySku, which leaves the page default.
 */
fun OCCProduct?.openPdpBySkuNoStock(activity: Activity?, noStockRedirect: Boolean): Unit {
    openPdpBySkuCore(sku = this, activity = activity, isLegacyWithNoStockRedirect = noStockRedirect)
}

fun OCCProduct?.openPdpBySkuThenRegisterNinJa(activity: Activity?) {
    openPdpBySkuThenRegisterNinJaCore(sku = this, activity = activity)
}

/**
 * @param outBundle "" or null = self
 */
fun OCCProduct?.openPdpBySkuThenRegisterNinJa(activity: Activity?, outBundle: String?) {
    openPdpBySkuThenRegisterNinJaCore(sku = this, activity = activity, outBundle = outBundle)
}

/**
 * Sets add-cart auto back and a fresh BarcodeAddHistoryCallback on a legacy page, while the
 * transaction keeps its duplicate-prevention flag false.
 */
fun OCCProduct?.openPdpInBarCode(activity: Activity?) {
    openPdpBySkuWithExtraParamsCore(
            sku = this, activity = activity, isAddCartAutoBack = true,
            historyCallback = BarcodeAddHistoryCallback()
    )
}

/**
 * addCartAutoBack is passed only as the transaction's duplicate-prevention flag;
 * setAddCartAutoBack is not called on the page, and a null value counts as false.
 */
fun OCCProduct?.openPdpInBarCode(activity: Activity?, addCartAutoBack: Boolean?, contentMenuTheme: Int?, barcodeAddHistoryCallback: BarcodeAddHistoryCallback?) {
    openPdpBySkuWithExtraParamsCore(
        sku = this, activity = activity, isPreventDuplicate = addCartAutoBack,
        contentMenuTheme = contentMenuTheme, historyCallback = barcodeAddHistoryCallback
    )
}

fun String?.openPdpInBarCodeBySkuId(
        activity: Activity?, addCartAutoBack: Boolean?,
        contentMenuTheme: Int?,
        barcodeAddHistoryCallback: BarcodeAddHistoryCallback?
): Unit? {
    // Returns null for a null, empty or whitespace-only id such as "  ", otherwise Unit after the
    // page launch is requested.
    return if (this != null && !this.isNullOrBlank()) {
        openPdpBySkuWithExtraParamsCore(
            sku = OCCProduct().apply { id = this@openPdpInBarCodeBySkuId },
            activity = activity, isPreventDuplicate = addCartAutoBack,
            contentMenuTheme = contentMenuTheme, historyCallback = barcodeAddHistoryCallback
        )
    } else {
        null
    }
}

/**
 * A blank primaryCatCode leaves the product's category code untouched rather than writing an empty
 * value.
 */
fun openPdpBySkuIdAndPcc(activity: Activity?, skuId: String?, primaryCatCode: String? = null) {
    if (skuId != null && !skuId.isNullOrBlank()) {
        activity ?: return
        OCCProduct().apply {
            id = skuId
            if (!primaryCatCode.isNullOrBlank()) {
                this.primaryCatCode = primaryCatCode
            }
        }.openPdpBySku(activity = activity)
    }
}

/**
 * Goes through openPdpBySkuIdAndPcc without a category code, so blank ids and null activities are
 * ignored there.
 */
fun String?.openPdpBySkuId(activity: Activity?) {
    openPdpBySkuIdAndPcc(activity = activity, skuId = this)
}

fun String?.openPdpBySkuIdThenRegisterNinJa(activity: Activity?) {
    if (this != null && !this.isNullOrBlank()) {
        activity ?: return
        OCCProduct().apply { id = this@openPdpBySkuIdThenRegisterNinJa }.openPdpBySkuThenRegisterNinJa(activity = activity)
    }
}

/**
 * Uses isNullOrEmpty rather than isNullOrBlank, so an id of "  " is still launched here while the
 * sibling functions drop it.
 */
fun String?.openPdpBySkuIdThenRegisterNinJaOnlySingle(activity: Activity?) {
    if (!this.isNullOrEmpty()) {
        activity ?: return
        openPdpBySkuThenRegisterNinJaCore(
                sku = OCCProduct().apply { id = this@openPdpBySkuIdThenRegisterNinJaOnlySingle },
                activity = activity,
                isOnlySingle = true
        )
    }
}

/**
 * Yields an empty string when FragmentUtils finds no bundle for the fragment or the bundle's tag
 * is null.
 */
private fun getSelfTag(fragment: HKTVFragment): String {
    return FragmentUtils.findFragmentBundle(fragment)?.tag.orEmpty()
}

private fun openPdpBySkuCore(
    sku: OCCProduct?, activity: Activity?, isLegacyWithNoStockRedirect: Boolean? = null
) {
    if (sku == null) {
        return
    }
    activity ?: return
    // Uses the platform android.app.FragmentManager of the activity; with none available nothing
    // is opened.
    val fragmentManager = activity.fragmentManager ?: return
    LogUtils.d("9556Ext", "product.pcc -> ${sku.primaryCatCode}")
    // onInitArgs receives the chosen page wrapper to configure, and the trailing lambda receives
    // the fragment to commit, here on the back stack with duplicate prevention off.
    PdpLauncher.deliveryPdp(productId = sku.id, cateCode = sku.primaryCatCode, onInitArgs = {
        when (it) {
            is PdpPage.LegacyPdpPage -> {
                LogUtils.d("9556Ext", "onInitArgs -> legacy")
                it.instance.setProductId(sku.id)
                // A null flag leaves the legacy page's own default; revamp pages never receive
                // this option.
                if (isLegacyWithNoStockRedirect != null) {
                    it.instance.setNoStockRedirect(isLegacyWithNoStockRedirect)
                }
            }
            is PdpPage.RevampPdpPage -> {
                LogUtils.d("9556Ext", "onInitArgs -> revamp")
                it.instance.initArgs(sku.id)
            }
        }
    }) { fragment ->
        FragmentUtils.transaction(
            fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
            true, false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }
}

/**
 * outBundle picks which bundle the ninja registers against, and isOnlySingle true both overrides
 * the duplicate behaviour and turns on duplicate prevention for the transaction.
 */
private fun openPdpBySkuThenRegisterNinJaCore(
        sku: OCCProduct?,
        activity: Activity?,
        outBundle: String? = null,
        isOnlySingle: Boolean? = null
) {
    if (sku == null) {
        return
    }
    activity ?: return
    val fragmentManager = activity.fragmentManager ?: return
    PdpLauncher.deliveryPdp(productId = sku.id, cateCode = sku.primaryCatCode, onInitArgs = {
        when (it) {
            is PdpPage.LegacyPdpPage -> it.instance.setProductId(sku.id)
            is PdpPage.RevampPdpPage -> it.instance.initArgs(sku.id)
        }
    }) { fragment ->

        if (isOnlySingle == true) {
            // The override is set before the transaction below is built, so the replace behaviour
            // applies to this commit.
            FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE)
        }

        val routeStack = true

        // A null or blank outBundle falls back to the tag of the bundle holding the new fragment,
        // so the ninja registers against itself; with no bundle found the id is an empty string.
        // Resolved on first use, which comes after the transaction below has placed the fragment.
        val ninjaId by lazy { if (outBundle.isNullOrBlank()) getSelfTag(fragment) else outBundle }

        // Registers whatever the transaction returns under ninjaId, which is the first read of the
        // lazy value and so happens after the fragment is placed.
        FragmentUtils.registerNinja(
                FragmentUtils.transaction(
                        fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                        routeStack,
                        isOnlySingle == true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                ),
                ninjaId
        )

        //Hide Popup
        run {
            // With no topmost container nothing happens; a NinjaOverlayContainer is hidden with
            // false, any other overlay container is closed, and non-overlay containers are left as
            // they are.
            ContainerUtils.findTopmostContainer()?.also { container ->
                when (container) {
                    is NinjaOverlayContainer -> {
                        container.hide(false)
                    }
                    else -> {
                        if (container.isOverlay) {
                            container.close()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only the legacy page receives add-cart auto back, the history callback and the theme, while
 * isPreventDuplicate goes to the transaction, where null counts as false.
 */
private fun openPdpBySkuWithExtraParamsCore(
        sku: OCCProduct?,
        activity: Activity?,
        isPreventDuplicate: Boolean? = null,
        isAddCartAutoBack: Boolean? = null,
        contentMenuTheme: Int? = null,
        historyCallback: BarcodeAddHistoryCallback? = null
) {
    if (sku == null) {
        return
    }
    activity ?: return
    val fragmentManager = activity.fragmentManager ?: return
    PdpLauncher.deliveryPdp(productId = sku.id, cateCode = sku.primaryCatCode, onInitArgs = {
        when (it) {
            is PdpPage.LegacyPdpPage -> it.instance.also { instance ->
                instance.setProductId(sku.id)

                // Null keeps the page default; of the public callers only the single-argument
                // openPdpInBarCode supplies a value, which is true.
                if (isAddCartAutoBack != null) {
                    instance.setAddCartAutoBack(isAddCartAutoBack)
                }
                // The callback and the theme are each applied only when non-null, so passing null
                // never clears a value already set on the page.
                historyCallback?.also { instance.setBarcodeAddHistoryCallback(historyCallback) }
                contentMenuTheme?.also { instance.setContentMenuTheme(contentMenuTheme) }
            }
            is PdpPage.RevampPdpPage -> it.instance.initArgs(sku.id)
        }
    }) { fragment ->
        FragmentUtils.transaction(
                fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                true, isPreventDuplicate == true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
        )
    }
}
