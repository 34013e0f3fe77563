/*
 * Handles a tap on a featured store logo. It records the logo's business for a later saved-state
 * refresh, then follows the logo's click-through URL as a deeplink from the fragment's activity.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

/**
 * 供應商 Logo 點擊事件
 */
internal class CashbackLandingStoreClick(
    private val fragment: CashbackLandingFragment
) : Function1<FeaturedLogo, Unit> {
    override fun invoke(collection: FeaturedLogo) {
        // Without a click-through URL the click is ignored entirely, and the store is not marked
        // for refresh.
        collection.clickThroughUrl?.let { url ->
            collection.businessId?.let {
                // Marks this business for a later saved-state refresh. A null id skips only this
                // step, not the navigation.
                fragment.pendingRefreshSavedStateStores.add(it)
            }
            // The URL is parsed first, and the parse result decides where the deeplink leads.
            val deeplinkParser = DeeplinkParser.Parse(url)
            // Allowing the external browser lets a URL that the app does not handle open outside
            // it.
            DeeplinkExecutor.Create(fragment.fragmentActivity, deeplinkParser)
                .setAllowExternalBrowser(true)
                .execute()
        }
    }
}
