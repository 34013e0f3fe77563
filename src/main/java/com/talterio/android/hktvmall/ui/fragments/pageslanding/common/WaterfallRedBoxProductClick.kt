/*
 * Handles taps on a single red box product card according to the section's subtype. Normal
 * products go to the product click callback with the section's product index, recommendation flag
 * and tab id. Cashback products open their external affiliate redirect link through the deeplink
 * parser and executor. Any other subtype ignores the tap.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.State

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

// Click on a red box product: normal products report the click, cashback products open their affiliate link.
internal class ProductClickHandler(
    private val section: PagesLandingV2Section,
    private val onProductClick: (OCCProduct, Int, Boolean, String) -> Unit,
    private val occProduct: OCCProduct,
    private val activity: State<AppCompatActivity?>,
) : (OCCProduct) -> Unit {
    /**
     * The card's clickedProduct is ignored; the product captured at construction is always the one
     * used. The section must be a WaterfallRedBoxProduct.
     */
    override fun invoke(clickedProduct: OCCProduct) {
        when ((section as PagesLandingV2Section.WaterfallRedBoxProduct).subtype) {
            SkuWaterfallSubtype.NORMAL -> {
                onProductClick(
                    occProduct,
                    (section as PagesLandingV2Section.WaterfallRedBoxProduct).productIndex,
                    (section as PagesLandingV2Section.WaterfallRedBoxProduct).isRecommendation,
                    (section as PagesLandingV2Section.WaterfallRedBoxProduct).redBoxTabId
                )
            }
            SkuWaterfallSubtype.CASHBACK -> {
                // With no affiliate link the tap does nothing. activity.value is read at tap time,
                // so it may be null if the activity is gone.
                occProduct.externalAffiliateRedirectLink?.let {
                    val parser = DeeplinkParser.Parse(it)
                    // External browser use is turned on for the executor before it runs the parsed
                    // link.
                    DeeplinkExecutor.Create(
                        activity.value,
                        parser
                    ).setAllowExternalBrowser(true).execute()
                }
            }
            else -> {}
        }
    }
}
