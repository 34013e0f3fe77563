/*
 * Adapts a chosen tab into a SelectTab action and forwards it to the supplied callback.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

internal class FollowingListTabSelect(
    private val onUiAction: (FollowingListUiAction) -> Unit
) : (FollowTab) -> Unit {
    override fun invoke(tab: FollowTab) {
        onUiAction(FollowingListUiAction.SelectTab(tab))
    }
}
