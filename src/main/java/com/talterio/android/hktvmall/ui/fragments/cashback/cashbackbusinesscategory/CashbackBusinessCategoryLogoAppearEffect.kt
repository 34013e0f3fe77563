/*
 * Effect body that reports one business logo as having appeared. It converts the Algolia record to
 * a FeaturedLogo and passes the category name and position along with it.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import kotlinx.coroutines.CoroutineScope

internal class CashbackBusinessCategoryLogoAppearEffect(
    private val onBusinessLogoAppeared: (String, FeaturedLogo, Int) -> Unit,
    private val categoryName: String,
    private val item: AlgoliaData,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reports the logo with its category and list position; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Reports again every time the effect is invoked, so any deduplication is left to the
        // callback.
        onBusinessLogoAppeared(
            categoryName,
            item.toFeaturedLogo(),
            position
        )
    }
}
