/*
 * Lists a closed set of screen actions, so a `when` over them can be exhaustive; each navigation
 * target without arguments is a singleton object.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

sealed interface MyMallDollarScreenAction {
    data object NavigateBack : MyMallDollarScreenAction
    data object NavigateToCashback : MyMallDollarScreenAction
    data object NavigateToWithdrawal : MyMallDollarScreenAction
    data object NavigateToSKURecommend : MyMallDollarScreenAction
    data object NavigateToBrowsingHistory : MyMallDollarScreenAction
    data object NavigateToWithdrawalRecord : MyMallDollarScreenAction
    /**
     * The only action with fields: it carries a MallDollarDetails and the isDateShow flag.
     */
    data class NavigateToMallDollarDetails(
        val mallDollarDetails: MallDollarDetails,
        val isDateShow: Boolean
    ) : MyMallDollarScreenAction
}
