/*
 * Renders one shop of the place banner, picked by index from searchThePlaceData. Missing photo,
 * price and store name become empty strings, and taps go to onThePlaceShopClick with the keyword
 * and index name.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.objects.ShopsData
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import androidx.compose.foundation.lazy.LazyItemScope

// Content of one shop in the place banner; items without data are skipped.
internal class SearchThePlaceShopItemContent(
    private val searchThePlaceData: SearchThePlaceData,
    private val onThePlaceShopClick: (ShopsData, String, String?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The item scope is not read; index selects the shop in listShopsData.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // A null element renders nothing, but an out-of-range index still throws.
        val itemData = (searchThePlaceData.listShopsData[index] as ShopsData?) ?: return
        // A null mainPhoto is passed on as an empty string rather than null.
        val mainPhoto = itemData.mainPhoto ?: ""
        // The selling price wins over the original price. If both are missing, the price is empty
        // and the text is just "$".
        val price = if (itemData.sellingPrice != null) {
            itemData.sellingPrice
        } else {
            // For example, a null sellingPrice and an originalPrice of "120" give "$120".
            itemData.originalPrice ?: ""
        }
        // For example, a price of "99" becomes "$99".
        val priceText = "\$" + price
        val storeName = itemData.storeName ?: ""
        // The click handler is attached as a no-ripple clickable modifier, so taps show no ripple.
        SearchThePlaceItem(
            Modifier.clickableNoRipple {
                // A null keyword is passed as "", while indexName may stay null.
                onThePlaceShopClick(
                    itemData,
                    searchThePlaceData.keyword ?: "",
                    searchThePlaceData.indexName
                )
            },
            mainPhoto,
            priceText,
            storeName
        )
    }
}
