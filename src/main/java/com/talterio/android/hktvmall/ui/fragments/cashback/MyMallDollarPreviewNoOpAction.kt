/*
 * Lets previews supply onAction without real handling; every action is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * No-op action handler used for previews.
 */
internal object MyMallDollarPreviewNoOpAction : Function1<MyMallDollarAction, Unit> {
    override fun invoke(action: MyMallDollarAction) {}
}
