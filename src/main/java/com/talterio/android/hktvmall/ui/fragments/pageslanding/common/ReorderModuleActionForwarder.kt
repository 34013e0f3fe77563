/*
 * Adapts the view model's onAction to a plain function type, so it can be passed wherever a
 * PagesLandingV2Action callback is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

/**
 * Forwards every layout action unchanged to the view model.
 */
internal class ReorderModuleActionForwarder(private val viewModel: PagesLandingV2ViewModel) :
    Function1<PagesLandingV2Action, Unit> {
    override fun invoke(action: PagesLandingV2Action) {
        viewModel.onAction(action)
    }
}
