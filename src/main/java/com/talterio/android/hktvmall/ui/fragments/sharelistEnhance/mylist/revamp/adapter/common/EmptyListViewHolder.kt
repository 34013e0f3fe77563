/*
 * Shows the empty list row and turns a tap on its button into RevampItemAction.OnGoShop, which
 * goes to the callback given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import app.binding.EmptyListBinding
import androidx.recyclerview.widget.RecyclerView
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction

data class EmptyListViewHolder(
    val viewBinding: EmptyListBinding,
    val onAction: (RevampItemAction) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.btnEmpty.setOnClickListener {
            // OnGoShop is sent only when onEvent(null) returns true; other taps do nothing.
            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                onAction(RevampItemAction.OnGoShop)
            }
        }
    }

}
