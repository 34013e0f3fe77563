/*
 * Wraps the inflated loading-cell binding so the list adapter can show a loading row.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import androidx.recyclerview.widget.RecyclerView
import app.binding.ListviewLoadingCellBinding

data class LoadingHolder(val viewBinding: ListviewLoadingCellBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
