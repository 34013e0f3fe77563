/*
 * RecyclerView list adapter for the mall dollar filter buttons. Every FilterModel row is shown by
 * FilterSingleSelectedHolder, which receives the onAction callback, so row events reach whoever
 * created the adapter. On submitList, DiffUtil matches rows by filter type and compares their
 * contents by selection, enabled state and amount.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MyMallDollarFilterBinding

class MallDollarFilterAdapter(
    private val onAction: (MallDollarFilterAction) -> Unit,
): ListAdapter<MallDollarFilterViewType, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<MallDollarFilterViewType>(){
        /**
         * Rows are identified by filter type, so a model whose type stays the same is treated as
         * the same row across lists and is updated in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(
            oldItem: MallDollarFilterViewType,
            newItem: MallDollarFilterViewType
        ): Boolean =
            if (
                oldItem !is MallDollarFilterViewType.FilterModel
                || newItem !is MallDollarFilterViewType.FilterModel
            ) {
                false
            } else {
                oldItem.type == newItem.type
            }

        override fun areContentsTheSame(
            oldItem: MallDollarFilterViewType,
            newItem: MallDollarFilterViewType
        ): Boolean =
            if (
                oldItem !is MallDollarFilterViewType.FilterModel
                || newItem !is MallDollarFilterViewType.FilterModel
            ) {
                false
            } else {
                // For example, the same type going from isSelected false to true differs here, so
                // only that row is rebound.
                oldItem.isSelected == newItem.isSelected
                        && oldItem.isEnable == newItem.isEnable
                        && oldItem.amount == newItem.amount
            }
    }
){
    companion object {
        private const val VIEW_TYPE_SELECTED_BUTTON : Int = 0
    }

    private fun filterSingleSelectedHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        FilterSingleSelectedHolder(
            viewBinding = MyMallDollarFilterBinding
                .inflate(LayoutInflater.from(/* context = */ parent.context), parent, false),
            onAction = onAction
        )

    // The when covers the sealed interface's only subtype, so every item maps to the single view
    // type.
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is MallDollarFilterViewType.FilterModel -> VIEW_TYPE_SELECTED_BUTTON
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row is bound only when both the holder and the item have the expected types; otherwise
        // it is left as it was.
        if (holder is FilterSingleSelectedHolder){
            (getItem(position) as? MallDollarFilterViewType.FilterModel)?.let{ item ->
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // The else branch builds the same holder, so an unknown view type still gets a valid
            // holder.
            VIEW_TYPE_SELECTED_BUTTON -> filterSingleSelectedHolder(parent = parent)
            else -> filterSingleSelectedHolder(parent = parent)
        }
}
