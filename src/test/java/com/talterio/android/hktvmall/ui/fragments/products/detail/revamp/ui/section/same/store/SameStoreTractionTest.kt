/*
 * Runs the same-store impression effect and then the product click for one item. It collects the
 * traction events each one sends through the action callback and checks that both name the list
 * after the page's product A1.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SameStoreTractionTest {

    /** On product A1's page the same-store item B2 is seen, then tapped: both events name the page's list. */
    @Test
    fun aTapIsReportedUnderTheListItsImpressionNamed() {
        val item = OCCProduct().apply { id = "B2" }
        val bridge = object : PdpImpressionBridge {
            // The map starts with an empty entry for the same-store impression key.
            override val readPingedMap = mutableMapOf<PdpImpression, MutableList<String>>(PdpImpression.ViewItemListSameStoreSku to mutableListOf())
        }
        val sent = mutableListOf<PdpTraction.SameStoreSkuKafka>()
        val onAction: (SameStoreAction) -> Unit = { if (it is SameStoreAction.OnTraction) sent += it.traction }

        // The effect is a function of a coroutine scope; runBlocking supplies one and waits for it
        // to finish.
        runBlocking { SameStoreExpandListCellImpressionEffect(bridge, PdpImpression.ViewItemListSameStoreSku, "B2", onAction, "A1", item, 3)(this) }
        SameStoreExpandListCellProductClick(onAction, item, 3, "A1")(item)

        // One event each, both built as pdp_same_store_recommendations_ followed by A1.
        assertEquals(listOf("pdp_same_store_recommendations_A1", "pdp_same_store_recommendations_A1"), sent.map { it.itemListName })
    }
}
