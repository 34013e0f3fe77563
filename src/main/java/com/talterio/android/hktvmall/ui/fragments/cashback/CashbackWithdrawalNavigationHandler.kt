/*
 * Turns the withdrawal screen's navigation actions into calls on the mall dollar fragment's nav
 * controller. Going back pops the stack. Returning to the mall dollar page also passes a
 * completion flag. Editing the FPS account opens the editor for a code.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalScreenAction


class CashbackWithdrawalNavigationHandler(
    private val fragment: MyMallDollarFragment,
) : Function1<CashbackWithdrawalScreenAction, Unit> {

    override fun invoke(screenAction: CashbackWithdrawalScreenAction) {
        when (screenAction) {
            CashbackWithdrawalScreenAction.NavigateBack -> {
                // popBackStack returns false and does nothing when there is nothing to pop, and
                // that result is ignored.
                fragment.navController.popBackStack()
            }
            is CashbackWithdrawalScreenAction.NavigateToMallDollar -> {
                // getBackStackEntry throws if the route is not on the back stack, and the catch
                // logs that failure instead of crashing.
                try {
                    // Return to the mall dollar page and hand it the withdrawal result
                    fragment.navController.navigate(MallDollarRoute.MyMallDollar.route) {
                        // With inclusive false, the entries above the existing MyMallDollar entry
                        // are removed but that entry is kept.
                        popUpTo(MallDollarRoute.MyMallDollar.route) {
                            inclusive = false
                        }
                        // Stops a second MyMallDollar entry from being pushed on top of the one
                        // kept.
                        launchSingleTop = true
                    }
                    // The result is written after navigating, onto the retained entry's
                    // savedStateHandle, so the mall dollar screen can read it under this key.
                    fragment.navController.getBackStackEntry(MallDollarRoute.MyMallDollar.route).savedStateHandle.apply {
                        set("cashback_withdrawal_arg_is_completed", screenAction.isCompleted)
                    }
                } catch (e: Exception) {
                    // A null exception message is logged as an empty string.
                    LogUtils.e("CashbackWithdrawalScreenAction::NavigateToMallDollar", e.message ?: "")
                }
            }

            is CashbackWithdrawalScreenAction.NavigateToEditFpsAccount -> {
                // The with block makes EditFpsAccount the receiver, so a navigate defined on that
                // route for NavController can be called with the code.
                with(MallDollarRoute.EditFpsAccount) { fragment.navController.navigate(screenAction.code) }
            }
        }
    }
}
