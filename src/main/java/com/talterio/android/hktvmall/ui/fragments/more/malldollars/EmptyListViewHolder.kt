/*
 * Holds the empty-list row and turns a tap on its button into an OnGoShop action for the adapter's
 * callback, sent only when the click detector's onEvent returns true.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.recyclerview.widget.RecyclerView

import app.binding.EmptyListBinding

import com.talterio.android.hktvmall.main.HKTVmall

data class EmptyListViewHolder(
    val viewBinding: EmptyListBinding,
    val onAction: (MallDollarItemAction) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.btnEmpty.setOnClickListener {
            if (HKTVmall.getClickEventDetector().onEvent(null)) {
                onAction(MallDollarItemAction.OnGoShop)
            }
        }
    }
}
