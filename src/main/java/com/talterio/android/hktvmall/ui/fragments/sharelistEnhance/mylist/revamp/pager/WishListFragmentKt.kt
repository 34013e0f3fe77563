/*
 * Shows the wish list through the shared list base class, with WishListViewModel supplying the
 * sort options, the sort changes and the list state. While the view is at least STARTED, it
 * collects the view model's state flow and maps each state to a base-class action: set up the
 * list, update filter visibility, or show the loading, error or empty view. Each successful result
 * is added to the end of the adapter's current items. The view model's idle() is called only after
 * the adapter has committed the new list.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.WishListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class WishListFragmentKt: LazyListFragmentAbs() {

    override val gaActionPrefix: String
        get() = "wishlist"

    override val viewModel: WishListViewModel by viewModels()

    override val mSorts: List<ResultSort>
        get() = viewModel.sorts

    override fun onSortChanged(sortOrder: String) = viewModel.updateSort(sortOrder)

    private val clutch = RevampClutch.WishList()

    companion object {
        // Creates the fragment and passes the callback to setDelegate before returning the
        // instance.
        fun newIns(helperEvent: (DelegateAction) -> Unit): WishListFragmentKt =
            WishListFragmentKt().apply {
                setDelegate(helperEvent)
            }
    }

    override val revampTag: String
        get() = "WishFragmentKt"

    override fun provideTab(): RevampClutch {
        return clutch
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least STARTED and is cancelled
            // when it stops. collectLatest also cancels a handler that is still running when a
            // newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collectLatest {
                        if (it == ApiResponse.Init) {
                            initLazyList()
                        }
                        else if (it == ApiResponse.Idle) {
                            updateFilterVisibility()
                        }
                        else if (it == ApiResponse.Loading) {
                            showListLoadingView()
                        }
                        else if (it is ApiResponse.Error) {
                            LogUtils.e("Wish error", it.error.stackTraceToString())
                            showListErrorView()
                        }
                        else if (it is ApiResponse.Success) {
                            val data = it.data
                            // The adapter's current list is read-only, so it is copied into a new
                            // mutable list that can then be submitted.
                            val currentList = skuAdapter.currentList.toMutableList()

                            // Drop a trailing non-SKU item before appending the new data
                            if (currentList.isNotEmpty() && currentList.last() !is RevampViewType.SkuBox) {
                                currentList.removeAt(currentList.lastIndex)
                            }

                            // If the result is empty and the adapter held only one non-SKU item,
                            // currentList is empty here, so the empty view is shown and nothing is
                            // submitted.
                            if (data.isEmpty() && currentList.isEmpty()) {
                                showListEmptyView()
                                return@collectLatest
                            }

                            currentList.addAll(data)

                            // submitList diffs asynchronously, so idle() goes in the commit
                            // callback and runs only after the new items are applied.
                            skuAdapter.submitList(currentList.toList()) {
                                viewModel.idle()
                            }
                        }
                    }
                }
            }
        }
    }
}
