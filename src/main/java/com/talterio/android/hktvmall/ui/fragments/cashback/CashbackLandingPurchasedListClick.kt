/*
 * Opens the fragment's my-list screen in its bought-list mode, as a no-argument click callback
 * that holds only the landing fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch

/**
 * 打開已購買清單
 */
internal class CashbackLandingPurchasedListClick(
    private val fragment: CashbackLandingFragment
) : Function0<Unit> {
    override fun invoke() {
        // A new BoughtList config is built on every click, so no state carries over between
        // openings.
        fragment.openMyList(RevampClutch.BoughtList())
    }
}
