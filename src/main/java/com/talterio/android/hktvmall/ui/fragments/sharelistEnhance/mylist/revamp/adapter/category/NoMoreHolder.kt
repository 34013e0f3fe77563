/*
 * Row holder for the no-more cell: the binding's root is the row view, and nothing is bound.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import app.binding.NoMoreBinding
import androidx.recyclerview.widget.RecyclerView

data class NoMoreHolder(
    val viewBinding: NoMoreBinding,
) : RecyclerView.ViewHolder(viewBinding.root)
