/*
 * Row holder for a loading cell: the binding's root is the row view, with no listeners or bind
 * logic.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import app.binding.ListviewLoadingCellBinding
import androidx.recyclerview.widget.RecyclerView

data class LoadingHolder(
    val viewBinding: ListviewLoadingCellBinding,
) : RecyclerView.ViewHolder(viewBinding.root)
