/*
 * Handles a click on a product in the unlimited SKU waterfall. It passes the product, its index,
 * and the section's MABS ref id and product data query to the click callback. Only on the Mainland
 * page does it then send a select-item analytics event through KafkaUtils.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.content.Context
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import java.util.Locale

/**
 * Unlimited SKU item click lambda.
 * Forwards the click with the waterfall's MABS ref ID and product data query,
 * and pings a select-item event on the mainland page.
 */
internal class UnlimitedSkuWaterfallSkuClick(
        private val section: PagesLandingV2Section,
        private val onUnlimitedSkuClick: (OCCProduct, Int, String, String?) -> Unit,
        private val pageCode: String,
        private val context: Context
) : (OCCProduct, Int) -> Unit {
    /**
     * The click is always forwarded first. A missing mabsRefId becomes an empty string, while
     * productDataQuery is passed through and may be null.
     */
    override fun invoke(unlimitedSku: OCCProduct, index: Int) {
        // Both casts expect an UnlimitedSkuWaterfall section. Any other section type throws
        // ClassCastException here, before the callback runs and before any analytics are sent.
        onUnlimitedSkuClick(
                unlimitedSku,
                index,
                (section as PagesLandingV2Section.UnlimitedSkuWaterfall).components.data?.mabsRefId ?: "",
                (section as PagesLandingV2Section.UnlimitedSkuWaterfall).productDataQuery
        )
        // Lowercases with Locale.ROOT on both sides, so the match ignores case and does not depend
        // on the device locale. Analytics fire only for the mainland page code.
        if (pageCode
                        .lowercase(Locale.ROOT)
                        .equals(PageMode.MODE_MAINLAND.pageCode.lowercase(Locale.ROOT))
        ) {
            // The empty string, the 1 and the "unlimited_waterfall" label are the same for every
            // click. Only the product, the index and the page code vary.
            KafkaUtils.pingSelectItem(
                    context,
                    unlimitedSku,
                    index,
                    "",
                    1,
                    "unlimited_waterfall",
                    pageCode
            )
        }
    }
}
