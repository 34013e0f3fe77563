/*
 * Builds the starting record of which PDP impressions have already been pinged: a mutable map from
 * impression type to a list of strings.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression

internal object PdpPingedImpressionMapInit : () -> MutableMap<PdpImpression, MutableList<String>> {
    /**
     * Each call returns a new map with new lists, so separate holders never share entries;
     * impression types other than these four are absent and read as null.
     */
    override fun invoke(): MutableMap<PdpImpression, MutableList<String>> {
        // Every tracked impression type starts with an empty list, so callers can read any of
        // these four keys without a null check.
        return mutableMapOf(
            PdpImpression.ViewItemListSimilarSku to mutableListOf(),
            PdpImpression.ViewItemListSameStoreSku to mutableListOf(),
            PdpImpression.ViewPromoBanner to mutableListOf(),
            PdpImpression.ViewPromoPopUp to mutableListOf(),
        )
    }
}
