package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.recyclerview.widget.RecyclerView

import cg.LoadingBinding

/**
 * Holds the loading row; nothing is bound to it after inflation.
 */
data class LoadingHolder(val viewBinding: LoadingBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
