/*
 * Shows one list that mixes product rows with single status rows (loading, no more data, empty,
 * error) in a RecyclerView. Each position's RevampViewType item maps to an int view type, and that
 * int picks which holder to inflate. Product rows forward user actions through onAction, and the
 * empty and error rows forward them too. The first time each product is bound, the adapter records
 * it and calls onTraction once. update swaps changed product boxes into a copy of the current list
 * and submits that copy for diffing.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyListBinding
import app.binding.ListviewLoadingCellBinding
import app.binding.MyListSwipeItemBinding
import app.binding.NoMoreBinding
import app.binding.RevampErrorPageBinding
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemQuery
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType

/**
 * onQuery is optional and only ever passed to product-row holders. onTraction gets the bound box
 * and its adapter position.
 */
open class SkuListAdapter(
    private val onAction: (RevampItemAction) -> Unit,
    private val onQuery: (() -> RevampItemQuery?)? = null,
    private val onTraction: (RevampViewType.SkuBox, Int) -> Unit,
) : ListAdapter<RevampViewType, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<RevampViewType>() {
        /**
         * Two product boxes count as unchanged when four fields match: checked, checkable, MABS
         * flag and default image. A change in any other field does not rebind the row. All other
         * item kinds fall back to equals.
         */
        override fun areContentsTheSame(
            oldItem: RevampViewType,
            newItem: RevampViewType
        ): Boolean {
            return if (oldItem is RevampViewType.SkuBox && newItem is RevampViewType.SkuBox) {
                oldItem.isChecked == newItem.isChecked
                        && oldItem.isCheckable == newItem.isCheckable
                        && oldItem.isFromMABS == newItem.isFromMABS
                        && TextUtils.equals(
                    oldItem.sku.defaultProductImage,
                    newItem.sku.defaultProductImage
                )
            } else oldItem == newItem
        }

        /**
         * A product row's identity is its sku code plus its MABS reference id. TextUtils.equals
         * treats two nulls as equal, so boxes that both lack a reference id can still match.
         */
        override fun areItemsTheSame(oldItem: RevampViewType, newItem: RevampViewType): Boolean =
            if (oldItem is RevampViewType.SkuBox && newItem is RevampViewType.SkuBox)
                TextUtils.equals(oldItem.skuCode, newItem.skuCode) &&
                        TextUtils.equals(oldItem.sku.mabsRefId, newItem.sku.mabsRefId)
            else oldItem == newItem
    }
) {

    // These ints only link getItemViewType to onCreateViewHolder, so any new value must be added
    // to both.
    companion object {
        private const val VIEW_TYPE_SKU = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_NO_MORE = 2
        private const val VIEW_TYPE_EMPTY_LIST = 3
        private const val VIEW_TYPE_ERROR = 4
    }

    // Holds products already reported through onTraction. The shown code only adds to it, so each
    // product is reported at most once for the adapter's lifetime.
    private val gaPingLookUp = ArrayList<OCCProduct>()

    /*
    * Items View Types
    * */
    private fun skuSwipeLayoutHolder(parent: ViewGroup): SkuSwipeLayoutHolder {
        val binding = MyListSwipeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return SkuSwipeLayoutHolder(binding, onAction, onQuery)
    }

    private fun loadingHolder(parent: ViewGroup): LoadingHolder {
        val binding = ListviewLoadingCellBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return LoadingHolder(binding)
    }

    private fun noMoreHolder(parent: ViewGroup): NoMoreHolder {
        val binding = NoMoreBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return NoMoreHolder(binding)
    }

    private fun emptyListHolder(parent: ViewGroup): EmptyListViewHolder {
        val binding = EmptyListBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return EmptyListViewHolder(binding, onAction)
    }

    private fun errorHolder(parent: ViewGroup): ErrorViewHolder {
        val binding = RevampErrorPageBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return ErrorViewHolder(binding, onAction)
    }

    override fun getItemViewType(position: Int): Int {
        // SkuBox is matched by type and the other kinds are matched as single values, so every
        // kind gets its own code.
        return when (getItem(position)) {
            is RevampViewType.SkuBox -> VIEW_TYPE_SKU
            RevampViewType.Loading -> VIEW_TYPE_LOADING
            RevampViewType.NoMoreData -> VIEW_TYPE_NO_MORE
            RevampViewType.EmptyList -> VIEW_TYPE_EMPTY_LIST
            RevampViewType.Error -> VIEW_TYPE_ERROR
        }
    }

    /*
    * Set VH binding
    * */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SkuSwipeLayoutHolder -> {
                // If the item at this position is not a SkuBox, the row is left unbound.
                val item = getItem(position) as? RevampViewType.SkuBox
                item?.let { skuBox ->
                    holder.bind(skuBox)
                    val unCheckedSku =
                        skuBox.sku.takeUnless { gaPingLookUp.contains(it) }
                    if (unCheckedSku != null) {
                        with(gaPingLookUp) {
                            add(unCheckedSku)
                            onTraction(skuBox, position)
                        }
                    }
                }
            }
            is ErrorViewHolder -> {
                // Loading, no-more and empty rows need nothing per position. The empty row gets
                // its callback when it is created.
                holder.bind()
            }
        }
    }

    /*
    * Set VH creation
    * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SKU -> skuSwipeLayoutHolder(parent)
            VIEW_TYPE_LOADING -> loadingHolder(parent)
            VIEW_TYPE_NO_MORE -> noMoreHolder(parent)
            VIEW_TYPE_EMPTY_LIST -> emptyListHolder(parent)
            VIEW_TYPE_ERROR -> errorHolder(parent)
            else -> loadingHolder(parent)
        }
    }

    /**
     * Update the sku box(es) in the list
     *
     * @param skuBoxList the [RevampViewType.SkuBox] items to replace, matched by sku code
     * */
    fun update(vararg skuBoxList: RevampViewType.SkuBox) {
        // An empty call does nothing and submits no list.
        if (skuBoxList.isEmpty()) return
        // currentList is read-only, and a new list instance is needed for the diff to run.
        val elements: MutableList<RevampViewType> = currentList.toMutableList()
        var replaced = false
        skuBoxList.forEach { box ->
            val targetPos = elements.indexOfFirst {
                it is RevampViewType.SkuBox && TextUtils.equals(
                    it.skuCode,
                    box.skuCode
                )
            }
            if (targetPos != -1 && targetPos >= 0 && targetPos < elements.size) {
                elements[targetPos] = box
                replaced = true
            }
        }
        // The list is submitted only when at least one box matched. Replacing boxes at positions 2
        // and 5, for example, sends a single list for diffing.
        if (replaced) submitList(elements.toList())
    }
}
