/*
 * Checks which source KocVodPostContent.ReRun.fetchSubItems takes a replay's sub-items from. Each
 * case builds a replay holding only the SKU lists it needs, while the helpers keep every other
 * constructor argument fixed.
 */
package com.talterio.android.hktvmall.bg.koc.model

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent.ReRun.SubSku
import org.junit.Assert.assertEquals
import org.junit.Test

class KocVodPostContentTest {

    /**
     * Lists default to empty, so each case sets only the sources it tests. Note that
     * littleMallSkus goes before qcsSkus in the constructor call.
     */
    private fun reRun(
        skus: List<KocSku> = listOf(),
        qcsSkus: List<KocQcsSku> = listOf(),
        littleMallSkus: List<KocLittleMallSku> = listOf(),
    ) = KocVodPostContent.ReRun("title", "post-1", "user-1", null, null, null, skus, littleMallSkus, qcsSkus)

    /**
     * The prices "30.0" and "20.0" become the SubSku prices in the third case.
     */
    private fun littleMallSku(photo: String, visible: Boolean, online: Boolean) =
        KocLittleMallSku(0, photo, online, "30.0", false, "20.0", null, null, null, null, null, visible)

    /** The items under a replay: shop SKUs first, else enabled quick-checkout SKUs, else shown little-mall items. */
    @Test
    fun subItemsComeFromTheFirstSourceThatHasUsableEntries() {
        val shopSku = KocSku(1, "brand", "H001", 2, "shop.jpg", "shop", null, null, "10.0", "8.0")
        val disabledQcs = KocQcsSku("Q1", "off", "q1.jpg", "5.0", null, true)
        val enabledQcs = KocQcsSku("Q2", "on", "q2.jpg", "6.0", null, false)

        // The shop SKU wins even though an enabled quick-checkout SKU is also present.
        assertEquals(
            listOf(SubSku("H001", "shop.jpg", "10.0", "8.0")),
            reRun(skus = listOf(shopSku), qcsSkus = listOf(enabledQcs)).fetchSubItems()
        )
        // With no shop SKUs, Q1 (last flag true) is dropped, and the shown little-mall item is
        // ignored.
        assertEquals(
            listOf(SubSku("Q2", "q2.jpg", "6.0", null)),
            reRun(qcsSkus = listOf(disabledQcs, enabledQcs), littleMallSkus = listOf(littleMallSku("m.jpg", true, true))).fetchSubItems()
        )
        // Little-mall items carry no product id: the post's user uuid stands in for it.
        assertEquals(
            listOf(SubSku("user-1", "shown.jpg", "30.0", "20.0")),
            reRun(
                qcsSkus = listOf(disabledQcs),
                littleMallSkus = listOf(littleMallSku("hidden.jpg", false, true), littleMallSku("shown.jpg", true, true)),
            ).fetchSubItems()
        )
    }
}
