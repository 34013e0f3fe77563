/*
 * Bridges LoginFragment's listener to the product detail fragment. Cancel, exit and successful
 * login each run their optional caller action, and then the fragment closes the login page.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment

/**
 * Any of the three actions may be null, and the fragment reference is kept for as long as this
 * listener lives.
 */
class ProductDetailRevampLoginListener internal constructor(
    private val onLoginAction: (() -> Unit)?,
    private val fragment: ProductDetailFragmentRevamp,
    private val onCancelAction: (() -> Unit)?,
    private val onExitAction: (() -> Unit)?,
) : LoginFragment.Listener {

    /**
     * Each callback first runs its optional action and then closes the login page, so the page
     * closes even when the action is null.
     */
    override fun onCancel() {
        onCancelAction?.invoke()
        fragment.closeLoginPage()
    }

    override fun onExit() {
        onExitAction?.invoke()
        fragment.closeLoginPage()
    }

    /**
     * onLoginAction runs before closeLoginPage, so it executes while the login page is still
     * shown.
     */
    override fun onLoggedIn() {
        onLoginAction?.invoke()
        fragment.closeLoginPage()
    }
}
