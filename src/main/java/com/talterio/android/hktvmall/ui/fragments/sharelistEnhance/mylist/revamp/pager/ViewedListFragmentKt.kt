/*
 * Shows the recently viewed list as a pager tab on top of LazyListFragmentAbs, supplying its view
 * model, sort options, tag and tab config, and passing sort changes on to the view model. Once the
 * view exists, it collects the view model's state flow and maps each ApiResponse state onto the
 * base class's list, loading, error, empty or filter views. Each success is appended to what the
 * adapter already shows, and idle() is called only after the adapter has applied the new list.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.ViewedListViewModel

import kotlinx.coroutines.launch

class ViewedListFragmentKt : LazyListFragmentAbs() {

    /**
     * viewModels() scopes the view model to this fragment, so it and its state flow survive
     * configuration changes.
     */
    override val viewModel: ViewedListViewModel by viewModels()

    override val gaActionPrefix: String
        get() = "recently_viewed"

    override val mSorts: List<ResultSort>
        get() = viewModel.sorts

    override val revampTag: String
        get() = "ViewedFragmentKt"

    override fun onSortChanged(sortOrder: String) {
        viewModel.updateSort(sortOrder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection is tied to the view lifecycle: it is cancelled below STARTED and
            // restarted on return, so views are never touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collect { data: ApiResponse<List<RevampViewType>> ->
                        when (data) {
                            ApiResponse.Init -> {
                                initLazyList()
                            }

                            ApiResponse.Loading -> {
                                showListLoadingView()
                            }

                            is ApiResponse.Error -> {
                                LogUtils.e("Viewed error", data.error.stackTraceToString())
                                showListErrorView()
                            }

                            is ApiResponse.Success -> {
                                val incomeList = data.data
                                // A mutable copy is taken because currentList is read-only;
                                // incoming items are appended, so the list grows page by page.
                                val currentList = skuAdapter.currentList.toMutableList()

                                if (currentList.isNotEmpty()) {
                                    // A trailing row that is not a SkuBox is removed first, e.g.
                                    // [Sku, Sku, other] plus two incoming gives [Sku, Sku, in1,
                                    // in2].
                                    if (currentList.last() !is RevampViewType.SkuBox) {
                                        // drop a trailing non-SKU row before appending new items
                                        currentList.removeAt(currentList.lastIndex)
                                    }
                                }

                                // The empty view shows only when both lists are empty; an empty
                                // page after existing rows still resubmits them.
                                if (incomeList.isEmpty() && currentList.isEmpty()) {
                                    showListEmptyView()
                                    return@collect
                                }

                                currentList.addAll(incomeList)

                                // The commit callback runs after the diff is applied, so idle()
                                // follows the visible update.
                                skuAdapter.submitList(currentList.toList()) {
                                    viewModel.idle()
                                }
                            }

                            ApiResponse.Idle -> {
                                updateFilterVisibility()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun provideTab(): RevampClutch {
        return clutch
    }

    private val clutch: RevampClutch = RevampClutch.ViewedList()

    companion object {
        fun newIns(helperEvent: (DelegateAction) -> Unit): ViewedListFragmentKt {
            return ViewedListFragmentKt().also {
                it.setDelegate(helperEvent)
            }
        }
    }

}
