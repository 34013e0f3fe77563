/*
 * Shows the revamp list's error row: bind fills the description with UrlUtilsExt's error message,
 * and a retry tap becomes RevampItemAction.OnRetry.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import app.binding.RevampErrorPageBinding
import androidx.recyclerview.widget.RecyclerView
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.utils.UrlUtilsExt

data class ErrorViewHolder(
    val viewBinding: RevampErrorPageBinding,
    val onAction: (RevampItemAction) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.btnRetry.setOnClickListener {
            // OnRetry reaches the callback only if onEvent(null) returns true.
            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                onAction(RevampItemAction.OnRetry)
            }
        }
    }

    /**
     * Reads the message through the root view's context each time it is called.
     */
    fun bind() {
        viewBinding.tvEmptyDesc.text = UrlUtilsExt.getErrorMessage(viewBinding.root.context)
    }

}
