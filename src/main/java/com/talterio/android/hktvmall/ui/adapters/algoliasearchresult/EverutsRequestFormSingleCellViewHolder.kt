package com.talterio.android.hktvmall.ui.adapters.algoliasearchresult

import androidx.recyclerview.widget.RecyclerView
import app.binding.ElementProductListviewEverutsNoResultCellBinding
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsPlaceholderType

/** The Everuts request form cell that takes a product's place in the two-column search results. */
class EverutsRequestFormSingleCellViewHolder(
    private val binding: ElementProductListviewEverutsNoResultCellBinding,
    private val callback: OnEverutsNoResultCallback,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the single-cell type is accepted, so the full-width types cannot reach this holder at
     * compile time.
     */
    fun bind(type: EverutsPlaceholderType.AlgoliaSingleCellType) {
        binding.composeView.setContent {
            EverutsRequestFormCell(onClick = { callback.onEverutsButtonClick(type) })
        }
    }
}
