/*
 * Holds the NoMoreBinding root as a list row and binds no data.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.recyclerview.widget.RecyclerView

import app.binding.NoMoreBinding

data class NoMoreHolder(
        val viewBinding: NoMoreBinding) : RecyclerView.ViewHolder(viewBinding.root)
