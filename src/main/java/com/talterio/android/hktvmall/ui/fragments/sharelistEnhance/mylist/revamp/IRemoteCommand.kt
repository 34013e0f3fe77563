package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

interface IRemoteCommand {
    /**
     * Message defaults to empty, so the progress indicator can be shown without text.
     */
    fun startProgressHUD(message: String = "")
    fun stopProgressHUD()
}
