/*
 * Wraps the inflated loading-cell binding as a plain row holder with no click or bind logic.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.recyclerview.widget.RecyclerView

import app.binding.ListviewLoadingCellBinding

data class LoadingHolder(val viewBinding: ListviewLoadingCellBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
