/*
 * Hosts the request form composable in the binding's ComposeView as a full-width row. bind sets
 * the content, and a tap reports the bound type to the callback.
 */
package com.talterio.android.hktvmall.ui.adapters.algoliasearchresult

import androidx.recyclerview.widget.RecyclerView
import app.binding.ElementProductListviewEverutsNoResultCellFullWidthBinding
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsPlaceholderType

/** The full-width Everuts request form banner between rows of the search results. */
class EverutsRequestFormFullWidthCellViewHolder(
    private val binding: ElementProductListviewEverutsNoResultCellFullWidthBinding,
    private val callback: OnEverutsNoResultCallback,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Takes any EverutsPlaceholderType. Each bind replaces the content, so a recycled holder
     * reports the type it was last given.
     */
    fun bind(type: EverutsPlaceholderType) {
        binding.composeView.setContent {
            EverutsRequestFormCell(onClick = { callback.onEverutsButtonClick(type) })
        }
    }
}
