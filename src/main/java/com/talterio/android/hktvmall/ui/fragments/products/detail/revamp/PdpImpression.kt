/*
 * Declares a closed set of four parcelable singleton impression values, so they can be passed in a
 * Bundle and matched exhaustively.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PdpImpression : Parcelable {
    @Parcelize data object ViewPromoBanner: PdpImpression
    @Parcelize data object ViewPromoPopUp: PdpImpression
    @Parcelize data object ViewItemListSameStoreSku: PdpImpression
    @Parcelize data object ViewItemListSimilarSku: PdpImpression
}
