/*
 * Tab-click callback bound to one AppViewModel: each tapped BottomNavTabData is wrapped with
 * AppUiAction.onTabClick and passed to onAction, with no other work here.
 */
package com.talterio.android.hktvmall.ui.compose

import com.talterio.android.hktvmall.ui.viewmodel.AppUiAction
import com.talterio.android.hktvmall.ui.viewmodel.AppViewModel

internal class BottomNavBarTabClickAction(
    private val appViewModel: AppViewModel
) : Function1<BottomNavTabData, Unit> {
    /**
     * Forwards the tapped tab to the view model as a tab-click action.
     */
    override fun invoke(tab: BottomNavTabData) {
        appViewModel.onAction(AppUiAction.onTabClick(tab))
    }
}
