/*
 * Turns an edit-FPS screen action into fragment navigation: a NavigateBack action pops the
 * fragment's back stack, and any other action is ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountScreenAction

internal class EditFpsNavigationHandler(private val fragment: MyMallDollarFragment) :
    Function1<EditFpsAccountScreenAction, Unit> {
    override fun invoke(it: EditFpsAccountScreenAction) {
        if (it is EditFpsAccountScreenAction.NavigateBack) {
            fragment.navController.popBackStack()
        }
    }
}
