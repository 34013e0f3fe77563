package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

/**
 * Bottom panel actions; only OnSelectAllChanged carries state, the new checkbox value.
 */
interface OnPanelAction {
    data object OnCollect: OnPanelAction
    data object OnAdd2Cart: OnPanelAction
    data object OnDelete: OnPanelAction
    data object OnShare: OnPanelAction
    data object OnDismiss: OnPanelAction
    data class OnSelectAllChanged(val isChecked: Boolean): OnPanelAction
}
