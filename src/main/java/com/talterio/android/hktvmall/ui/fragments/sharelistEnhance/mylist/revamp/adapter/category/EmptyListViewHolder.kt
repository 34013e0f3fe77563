/*
 * Holder for the empty-list row of the category list; its title text and its create button's
 * listener are set once, when the holder is built.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyListBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.CatItemAction

data class EmptyListViewHolder(
        val viewBinding: EmptyListBinding,
        val onAction: (CatItemAction) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {
    init {
        viewBinding.btnEmpty.apply {
            // The button starts hidden, but its listener is still attached, so showing the button
            // elsewhere is enough to make it report OnGoCreate.
            isGone = true
            setOnClickListener {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return@setOnClickListener
                }
                onAction.invoke(CatItemAction.OnGoCreate)
            }
        }

        // No bind step exists, so the title is fixed when the holder is constructed and is not
        // changed on reuse.
        viewBinding.tvEmptyTitle.text = viewBinding.root.resources.getString(R.string.my_list_revamp_empty_title_custom_list)
    }
}
