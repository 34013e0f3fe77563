/*
 * Shows a category list where each row is either a category card or a single status row for
 * loading, no more data, empty list or error. Items are RevampCatViewType values diffed by
 * DiffUtil, and each value maps to one view type constant and one holder factory. Only category
 * cards are bound per position; the other holders fill their content when created. Every holder
 * that reacts to taps gets the adapter's onAction callback.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyListBinding
import app.binding.ListviewLoadingCellBinding
import app.binding.MyListCellBinding
import app.binding.NoMoreBinding
import app.binding.RevampErrorPageBinding
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.CatItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampCatViewType

class CatAdapter(
        val onAction: (CatItemAction) -> Unit
): ListAdapter<RevampCatViewType, RecyclerView.ViewHolder>(
        object: DiffUtil.ItemCallback<RevampCatViewType>() {
            /**
             * Category cards match by catId, and TextUtils.equals treats two null ids as equal.
             * Any other pair falls back to equals, so two Loading items match, while Loading and
             * Error do not.
             */
            override fun areItemsTheSame(oldItem: RevampCatViewType, newItem: RevampCatViewType): Boolean {
                return if (oldItem is RevampCatViewType.CatBox && newItem is RevampCatViewType.CatBox) {
                    TextUtils.equals(oldItem.catId, newItem.catId)
                } else {
                    oldItem == newItem
                }
            }

            /**
             * Cards are redrawn when the name, the type, the total count or the number of
             * thumbnails changes. The old item's catTotalSize is compared with the new item's
             * cat.totalNumberOfProducts. If a thumbnail URL changes but the count stays the same,
             * the row is not rebound.
             */
            override fun areContentsTheSame(oldItem: RevampCatViewType, newItem: RevampCatViewType): Boolean {
                return if (oldItem is RevampCatViewType.CatBox && newItem is RevampCatViewType.CatBox) {
                    TextUtils.equals(oldItem.catName, newItem.catName)
                            && oldItem.catType == newItem.catType
                            && oldItem.catTotalSize == newItem.cat.totalNumberOfProducts
                            && (oldItem.catThumbnails?.size ?: 0) == (newItem.catThumbnails?.size ?: 0)
                } else {
                    oldItem == newItem
                }
            }
        }
) {

    // VIEW_TYPE_CAT is the only public constant; the status types are used only inside this
    // adapter.
    companion object {
        const val VIEW_TYPE_CAT = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_NO_MORE = 2
        private const val VIEW_TYPE_EMPTY_LIST = 3
        private const val VIEW_TYPE_ERROR = 4
    }

    // Views are inflated with attachToParent false, because RecyclerView attaches holder views
    // itself.
    private fun ViewGroup.catLayoutHolder(): CatLayoutHolder {
        return MyListCellBinding.inflate(LayoutInflater.from(context), this, false)
            .run {
                CatLayoutHolder(this, onAction)
            }
    }

    private fun ViewGroup.emptyListHolder(): EmptyListViewHolder {
        return EmptyListBinding.inflate(LayoutInflater.from(context), this, false)
            .run {
                EmptyListViewHolder(this, onAction)
            }
    }

    private fun ViewGroup.errorHolder(): ErrorViewHolder {
        return RevampErrorPageBinding.inflate(LayoutInflater.from(context), this, false)
            .run {
                ErrorViewHolder(this, onAction)
            }
    }

    private fun ViewGroup.loadingHolder(): LoadingHolder {
        return ListviewLoadingCellBinding.inflate(LayoutInflater.from(context), this, false)
            .run {
                LoadingHolder(this)
            }
    }

    private fun ViewGroup.noMoreHolder(): NoMoreHolder {
        return NoMoreBinding.inflate(LayoutInflater.from(context), this, false)
            .run {
                NoMoreHolder(this)
            }
    }

    // The when covers one subtype check and four singleton values of RevampCatViewType.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is RevampCatViewType.CatBox -> VIEW_TYPE_CAT
            RevampCatViewType.Loading -> VIEW_TYPE_LOADING
            RevampCatViewType.NoMoreData -> VIEW_TYPE_NO_MORE
            RevampCatViewType.EmptyList -> VIEW_TYPE_EMPTY_LIST
            RevampCatViewType.Error -> VIEW_TYPE_ERROR
        }
    }

    // Only CatLayoutHolder needs per-position data. The safe cast skips binding if the item at
    // that position is not a CatBox.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CatLayoutHolder -> {
                (getItem(position) as? RevampCatViewType.CatBox)
                    ?.also {
                        holder.bind(it)
                    }
            }
        }
    }

    // An unrecognised view type falls back to a loading holder instead of throwing.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CAT -> parent.catLayoutHolder()
            VIEW_TYPE_LOADING -> parent.loadingHolder()
            VIEW_TYPE_NO_MORE -> parent.noMoreHolder()
            VIEW_TYPE_EMPTY_LIST -> parent.emptyListHolder()
            VIEW_TYPE_ERROR -> parent.errorHolder()
            else -> parent.loadingHolder()
        }
    }
}
