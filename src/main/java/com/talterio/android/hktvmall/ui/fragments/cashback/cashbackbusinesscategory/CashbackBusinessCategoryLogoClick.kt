/*
 * Click handler for a business logo that opens its official store link. It finds the link typed
 * official and picks the URL for the app language. It then passes that URL, the category name, the
 * logo converted to a FeaturedLogo and the list position to onBusinessLogoClick.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils

internal class CashbackBusinessCategoryLogoClick(
    private val item: AlgoliaData,
    private val onBusinessLogoClick: (String, FeaturedLogo, Int, String) -> Unit,
    private val categoryName: String,
    private val position: Int,
) : () -> Unit {
    /**
     * find returns the first match, so if several links are typed official only the first is used.
     */
    override fun invoke() {
        // Only a link typed "official" counts; with none, or with an empty URL for the current
        // language, the click does nothing.
        item.links.find { it.type == "official" }?.let { storeLink ->
            when {
                // The link URL follows the app language: English uses urlEn, every other language
                // urlZh.
                LanguageCodeUtils.isEnglish() -> storeLink.urlEn
                else -> storeLink.urlZh
            }.takeIf { href -> href.isNotEmpty() }?.let { href ->
                onBusinessLogoClick(
                    categoryName,
                    item.toFeaturedLogo(),
                    position,
                    href,
                )
            }
        }
    }
}
