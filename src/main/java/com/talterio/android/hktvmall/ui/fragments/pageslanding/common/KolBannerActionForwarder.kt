/*
 * Lets code that takes a (PagesLandingV2Action) -> Unit reach the view model's onAction without
 * holding a lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

/**
 * Forwards every action to the view model unchanged.
 */
internal class KolBannerActionForwarder(val viewModel: PagesLandingV2ViewModel) : (PagesLandingV2Action) -> Unit {
    override fun invoke(action: PagesLandingV2Action) {
        viewModel.onAction(action)
    }
}
