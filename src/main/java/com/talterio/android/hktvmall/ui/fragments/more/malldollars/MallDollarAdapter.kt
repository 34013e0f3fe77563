/*
 * Shows a list of mall-dollar credit rows with loading, empty, error and no-more rows, fed by
 * submitting lists of MallDollarViewType. getItemViewType maps each item to an int code,
 * onCreateViewHolder uses that code to inflate the matching holder, and onBindViewHolder fills
 * only credit rows. The empty, error and credit holders receive the adapter's onAction callback,
 * so taps flow back to whoever built the adapter. The diff callback keys credit rows on their own
 * fields.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.EmptyListBinding
import app.binding.ListviewLoadingCellBinding
import app.binding.MallDollarLayoutBinding
import app.binding.NoMoreBinding
import app.binding.RevampErrorPageBinding

class MallDollarAdapter(private val onAction: (MallDollarItemAction) -> Unit) :
    ListAdapter<MallDollarViewType, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<MallDollarViewType>() {
            /**
             * Only two DetailBox items can match, by creditType, issueDate and rebateAmount.
             * TextUtils.equals counts two nulls as equal.
             */
            override fun areItemsTheSame(
                oldItem: MallDollarViewType,
                newItem: MallDollarViewType
            ): Boolean {
                if (oldItem is MallDollarViewType.DetailBox && newItem is MallDollarViewType.DetailBox) {
                    return TextUtils.equals(oldItem.data.creditType, newItem.data.creditType) &&
                            TextUtils.equals(oldItem.data.issueDate, newItem.data.issueDate) &&
                            TextUtils.equals(oldItem.data.rebateAmount, newItem.data.rebateAmount)
                }
                // Any pair with a non-DetailBox item, including two Loading rows, is never the
                // same item, so DiffUtil removes the old row and inserts a new one.
                return false
            }

            /**
             * DiffUtil calls this only for pairs that areItemsTheSame matched. A change in date
             * display, status, expiry, store icon, store name or order summary rebinds the row.
             */
            override fun areContentsTheSame(
                oldItem: MallDollarViewType,
                newItem: MallDollarViewType
            ): Boolean {
                if (oldItem is MallDollarViewType.DetailBox && newItem is MallDollarViewType.DetailBox) {
                    return oldItem.isDateShow == newItem.isDateShow &&
                            oldItem.status == newItem.status &&
                            TextUtils.equals(oldItem.data.expireDate, newItem.data.expireDate) &&
                            TextUtils.equals(oldItem.data.storeIconUrl, newItem.data.storeIconUrl) &&
                            TextUtils.equals(oldItem.data.displayStoreName, newItem.data.displayStoreName) &&
                            TextUtils.equals(oldItem.data.orderSummary, newItem.data.orderSummary)
                }
                return false
            }
        }
    ) {
    companion object {
        /**
         * These codes link getItemViewType to onCreateViewHolder, so each must stay distinct.
         */
        private const val VIEW_TYPE_CREDIT = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_EMPTY_LIST = 2
        private const val VIEW_TYPE_ERROR = 3
        private const val VIEW_TYPE_NO_MORE = 4
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The when has no else branch, so it must cover every MallDollarViewType subtype. A new
        // subtype needs a branch here and a code above.
        return when (item) {
            is MallDollarViewType.DetailBox -> VIEW_TYPE_CREDIT
            MallDollarViewType.Loading -> VIEW_TYPE_LOADING
            MallDollarViewType.EmptyList -> VIEW_TYPE_EMPTY_LIST
            MallDollarViewType.Error -> VIEW_TYPE_ERROR
            MallDollarViewType.NoMoreData -> VIEW_TYPE_NO_MORE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch handles VIEW_TYPE_LOADING and also any other code, which gets a loading
        // row.
        return when (viewType) {
            VIEW_TYPE_CREDIT -> creditLayoutHolder(parent)
            VIEW_TYPE_EMPTY_LIST -> emptyListHolder(parent)
            VIEW_TYPE_ERROR -> errorHolder(parent)
            VIEW_TYPE_NO_MORE -> noMoreHolder(parent)
            else -> loadingHolder(parent)
        }
    }

    private fun creditLayoutHolder(group: ViewGroup): MallDollarLayoutHolder {
        // attachToParent is false because RecyclerView adds the holder's view itself. Attaching
        // here would add it twice.
        val binding =
            MallDollarLayoutBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        return MallDollarLayoutHolder(binding, onAction)
    }

    private fun loadingHolder(group: ViewGroup): LoadingHolder {
        val binding =
            ListviewLoadingCellBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        return LoadingHolder(binding)
    }

    private fun emptyListHolder(group: ViewGroup): EmptyListViewHolder {
        val binding =
            EmptyListBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        return EmptyListViewHolder(binding, onAction)
    }

    private fun noMoreHolder(group: ViewGroup): NoMoreHolder {
        val binding =
            NoMoreBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        return NoMoreHolder(binding)
    }

    private fun errorHolder(group: ViewGroup): ErrorViewHolder {
        val binding =
            RevampErrorPageBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        return ErrorViewHolder(binding, onAction)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MallDollarLayoutHolder -> {
                // The safe cast skips binding if the item at this position is not a DetailBox.
                // Loading, empty and no-more rows need no per-position data.
                val creditViewType = getItem(position) as? MallDollarViewType.DetailBox
                if (creditViewType != null) {
                    holder.bind(creditViewType)
                }
            }
            is ErrorViewHolder -> {
            }
        }
    }
}
