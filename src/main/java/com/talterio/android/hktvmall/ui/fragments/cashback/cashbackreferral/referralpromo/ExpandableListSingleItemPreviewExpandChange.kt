package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

// No-op expand toggle handler used by the expandable list item preview
internal object ExpandableListSingleItemPreviewExpandChange : (Boolean) -> Unit {
    /**
     * Discards the new expanded state, so the preview item never toggles.
     */
    override fun invoke(expanded: Boolean) {}
}
