/*
 * Wraps the inflated no-more binding so the adapter can show an end-of-list row.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import androidx.recyclerview.widget.RecyclerView
import app.binding.NoMoreBinding

data class NoMoreHolder(val viewBinding: NoMoreBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
