/*
 * Passes each edit-FPS UI action straight to the view model's onUiAction with no filtering, so the
 * view model alone decides how every action is handled.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountUiAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountViewModel

internal class EditFpsUiActionHandler(private val viewModel: EditFpsAccountViewModel) :
    Function1<EditFpsAccountUiAction, Unit> {
    override fun invoke(it: EditFpsAccountUiAction) {
        viewModel.onUiAction(it)
    }
}
