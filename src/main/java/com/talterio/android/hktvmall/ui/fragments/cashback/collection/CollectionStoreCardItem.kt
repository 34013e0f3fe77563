/*
 * Draws one saved store in the collection list as a CollectionCard. Clicks go to onStoreClick, and
 * the card's delete action goes to onDeleteSaved. The index is fixed when the object is built, so
 * the card shows whatever item sits at that position.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/*
Content of one collection list item: shows the store card at [index] once it is loaded.
*/
internal class CollectionStoreCardItem(
    private val collectionItems: LazyPagingItems<FeaturedLogo>,
    private val index: Int,
    private val onStoreClick: (FeaturedLogo) -> Unit,
    private val onDeleteSaved: suspend (FeaturedLogo) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reading collectionItems[index] during the item's composition is what tells paging this index
     * is in view.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Paging placeholders are null until the page loads, so nothing is drawn for them yet.
        val item: FeaturedLogo = collectionItems[index] ?: return
        // The second argument of the delete callback is ignored; only the saved link is passed on
        // to deletion.
        CollectionCard(item, true, item.isUpliftRebate, Modifier.clickableNoRipple { onStoreClick(item) }, { savedLink, _ ->
            onDeleteSaved(savedLink)
        })
    }
}
