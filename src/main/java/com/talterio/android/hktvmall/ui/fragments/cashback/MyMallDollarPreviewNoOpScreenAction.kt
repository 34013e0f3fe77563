/*
 * Lets previews supply onScreenAction; navigation and other screen actions are ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * No-op screen-action handler used for previews.
 */
internal object MyMallDollarPreviewNoOpScreenAction : Function1<MyMallDollarScreenAction, Unit> {
    override fun invoke(it: MyMallDollarScreenAction) {}
}
