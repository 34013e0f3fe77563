package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.warranty

/**
 * Sealed so handlers can match every action exhaustively with a when expression and no else
 * branch.
 */
sealed interface ExtendWarrantyAction {
    /**
     *  Click the checkbox to turn on/off the extend warranty feature.
     */
    data class OnClickCheckBox(val selected : Boolean): ExtendWarrantyAction
    /**
     * Click the learn more button to open the given url.
     */
    data class OnClickMoreDetail(val url : String?): ExtendWarrantyAction

}
