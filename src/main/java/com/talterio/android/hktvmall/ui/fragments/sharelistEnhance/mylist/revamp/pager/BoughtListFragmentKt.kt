/*
 * Shows a bought-items tab as a paged SKU list driven by BoughtListViewModel. Once the view
 * exists, it collects the view model's state flow while the view is at least STARTED, and maps
 * each ApiResponse to an init, loading, error, empty or list view. Each Success page is appended
 * to the adapter's current items, and once the adapter has applied the list, the view model's
 * idle() is called. Sort changes go to the view model, and their results come back through the
 * same flow.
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
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.BoughtListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BoughtListFragmentKt : LazyListFragmentAbs() {
    companion object {
        /**
         * Registers the delegate callback before the new fragment is returned.
         */
        fun newIns(
            helperEvent: (DelegateAction) -> Unit,
        ) = BoughtListFragmentKt().also { it.setDelegate(helperEvent) }
    }

    override val viewModel: BoughtListViewModel by viewModels()
    /**
     * Created once per fragment instance and returned by provideTab.
     */
    private val clutch = RevampClutch.BoughtList()

    override val gaActionPrefix: String
        get() = "recently_purchased"

    override val mSorts: List<ResultSort>
        get() = viewModel.sorts

    override val revampTag: String
        get() = "BoughtFragmentKt"

    override fun onSortChanged(sortOrder: String) {
        viewModel.updateSort(sortOrder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collectLatest {
                        when (it) {
                            ApiResponse.Init -> initLazyList()
                            ApiResponse.Idle -> updateFilterVisibility()
                            ApiResponse.Loading -> showListLoadingView()
                            is ApiResponse.Error -> {
                                LogUtils.e("Bought error", it.error.stackTraceToString())
                                showListErrorView()
                            }
                            is ApiResponse.Success -> {
                                val data = it.data

                                // Drop a trailing non-SKU item before appending the new page
                                val list = skuAdapter.currentList.toMutableList()
                                // For example, [SkuBox, SkuBox, footer] becomes [SkuBox, SkuBox],
                                // and the new page follows the last SKU.
                                if (list.isNotEmpty() && list.last() !is RevampViewType.SkuBox) {
                                    list.removeAt(list.lastIndex)
                                }

                                // An empty page with existing items still goes on to resubmit, so
                                // the trailing item stays removed.
                                if (data.isEmpty() && list.isEmpty()) {
                                    showListEmptyView()
                                    return@collectLatest
                                }

                                list += data
                                // The copy hands the adapter a new list instance, and the callback
                                // calls idle() only after the diff is committed.
                                skuAdapter.submitList(list.toList()) {
                                    viewModel.idle()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun provideTab(): RevampClutch = clutch
}
