/*
 * Drives the all-category page from two view model state flows, each collected in a child
 * coroutine of the given scope. Both collectors stop when that scope is cancelled. One collector
 * maps delete-category results onto the progress HUD, toasts and a reset-and-refetch. The other
 * maps list states onto the loading, error, empty and list views, and submits non-empty results to
 * skuAdapter. On Init the list collector asks the view model to load a page, and after each
 * submitted list it returns the state to idle.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.view.View
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.custom.DeleteCategoryApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Starts the collectors for the delete-category state and the category list state
internal class AllCategoryStateCollectors(
    private val fragment: AllCategoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each collector runs in its own coroutine so the delete-state and list-state flows are
        // collected at the same time; one collectLatest would otherwise block the other forever.
        scope.launch {
            // Delete-category results come from viewModel2, which is a separate view model from
            // the one that feeds the list below. collectLatest cancels the handling of an older
            // state once a newer one arrives.
            fragment.viewModel2.stateFlow4DeleteCat.collectLatest { res ->
                when (res) {
                    ApiResponse.Loading -> {
                        // Loading starts the HUD, and Error and Success both stop it, so each
                        // delete that shows the HUD also hides it.
                        fragment.startProgressHUD()
                    }
                    is ApiResponse.Error -> {
                        fragment.stopProgressHUD()
                        // Every error shows the same fixed string resource; the throwable is
                        // neither logged nor shown here.
                        ToastUtils.showLong(fragment.getString(R.string._common_unexpected_error))
                    }
                    is ApiResponse.Success -> {
                        fragment.stopProgressHUD()
                        when (res.data) {
                            DeleteCategoryApiOk.Succeed -> {
                                // A successful delete clears paging parameters and reloads, so the
                                // removed category disappears from the list.
                                fragment.resetAllParaAndFetch()
                            }
                            is DeleteCategoryApiOk.Toast -> {
                                // A Toast result shows its msg and leaves the list as it is, with
                                // no refetch.
                                ToastUtils.showLong((res.data as DeleteCategoryApiOk.Toast).msg)
                            }
                        }
                    }

                    // Idle and Init need no UI change for deletion; listing them keeps the when
                    // exhaustive.
                    ApiResponse.Idle -> Unit
                    ApiResponse.Init -> Unit
                }
            }
        }

        scope.launch {
            fragment.viewModel.stateFlow.collectLatest { res ->
                when (res) {
                    // Loading only swaps in the loading view; the add-list button keeps its last
                    // visibility.
                    ApiResponse.Loading -> fragment.showListLoadingView()
                    is ApiResponse.Error -> {
                        // The add-list button is hidden on error and shown again on any success,
                        // including an empty result.
                        fragment.binding.mbAddList.visibility = View.GONE
                        // Unlike the delete collector, list errors log the full stack trace before
                        // the error view appears.
                        LogUtils.e("AllCategory error", res.error.stackTraceToString())
                        fragment.showListErrorView()
                    }
                    is ApiResponse.Success -> {
                        fragment.binding.mbAddList.visibility = View.VISIBLE

                        val data = res.data
                        // An empty result shows the empty view and skips submitList, so the
                        // adapter keeps its previous items.
                        if (data.isEmpty()) { // no data at all
                            fragment.showListEmptyView()
                            return@collectLatest
                        }

                        val list = data.toList()
                        // The state returns to idle only after the adapter has applied the list,
                        // so a new Success is not handled mid-diff.
                        fragment.skuAdapter.submitList(list) {
                            fragment.viewModel.idle()
                        }
                    }
                    ApiResponse.Idle -> Unit
                    // Init triggers the first page load; loadMore is expected to move the state
                    // away from Init.
                    ApiResponse.Init -> {
                        fragment.viewModel.loadMore()
                    }
                }
            }
        }
    }
}
