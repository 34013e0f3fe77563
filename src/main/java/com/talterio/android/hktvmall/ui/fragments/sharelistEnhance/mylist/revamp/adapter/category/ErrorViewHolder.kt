/*
 * Wraps the category list's error page row and turns a retry button tap into CatItemAction.OnRetry
 * for the callback given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import app.binding.RevampErrorPageBinding
import androidx.recyclerview.widget.RecyclerView
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.CatItemAction

data class ErrorViewHolder(
    val viewBinding: RevampErrorPageBinding,
    val onAction: (CatItemAction) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.btnRetry.setOnClickListener {
            // The action reaches the callback only when onEvent(null) returns true; any other tap
            // is dropped.
            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                onAction(CatItemAction.OnRetry)
            }
        }
    }

}
