/*
 * Binds the lazy-list fragment to the delete, share-link and add-to-cart result flows of
 * vm2commonSkuOp. Each state is routed by a when: Loading starts the progress HUD, and Error stops
 * it and shows a generic toast. Success stops it and acts on the payload, and any other state is
 * ignored. A delete success triggers resetAllParaAndFetch, and a share success opens the share
 * panel. An add-to-cart success broadcasts, resets the add-cart state and, for SucceedPostJob,
 * calls deleteSku.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.DeleteApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.ShareApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** Observes the delete, share-link and add-to-cart results of the common SKU operations. */
internal class LazyListSkuOpStateCollectors(private val abs: LazyListFragmentAbs) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Each flow gets its own coroutine because collect on a state flow never returns, so one
     * launch per flow keeps all three observed at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike the collectLatest used by the legacy collectors, collect finishes handling one
        // state before it takes the next, so no handler is cancelled midway.
        scope.launch {
            // Loading shows the progress HUD, and Error and Success both stop it, so every request
            // that starts one ends it.
            abs.vm2commonSkuOp.stateFlow1Delete.collect {
                // The trailing else catches Idle and Init, so those states leave the screen as it
                // is.
                when (it) {
                    ApiResponse.Loading ->
                        abs.startProgressHUD()
                    is ApiResponse.Error ->
                        abs.apply {
                            stopProgressHUD()
                            // Every error shows the same fixed string resource; the throwable
                            // carried by the error is not logged here.
                            ToastUtils.showLong(getString(R.string._common_unexpected_error))
                        }
                    is ApiResponse.Success ->
                        abs.apply {
                            stopProgressHUD()
                            // when binds the payload to data, so the Toast branch reads data.msg
                            // through a smart cast. The else branch covers any DeleteApiOk not
                            // matched above.
                            when (val data = it.data) {
                                DeleteApiOk.Succeed -> {
                                    // A successful delete resets the paging state and fetches
                                    // again, so the removed items leave the list.
                                    abs.resetAllParaAndFetch()
                                }
                                is DeleteApiOk.Toast -> {
                                    // The toast text is the msg carried by the result, and the
                                    // list is not refetched.
                                    ToastUtils.showLong(data.msg)
                                }
                                else -> {
                                }
                            }
                        }
                    else -> {
                    }
                }
            }
        }
        scope.launch {
            abs.vm2commonSkuOp.stateFlow2ShareLink.collect {
                when (it) {
                    ApiResponse.Loading ->
                        abs.startProgressHUD()
                    is ApiResponse.Error ->
                        abs.apply {
                            stopProgressHUD()
                            ToastUtils.showLong(getString(R.string._common_unexpected_error))
                        }
                    is ApiResponse.Success ->
                        abs.apply {
                            stopProgressHUD()
                            when (val data = it.data) {
                                is ShareApiOk.Succeed -> {
                                    // Only Succeed carries shareListCode, and the panel receives
                                    // that code alone.
                                    abs.openSharePanel(data.shareListCode)
                                }
                                else -> {
                                }
                            }
                        }
                    else -> {
                    }
                }
            }
        }
        // Add-to-cart results are handled like delete and share, with an extra cleanup step on
        // success.
        scope.launch {
            // Example: a SucceedPostJob holding two product codes and a list code first
            // broadcasts, then calls addCartIdle, then calls deleteSku with those two codes and
            // that list code. A plain Succeed ends after addCartIdle.
            abs.vm2commonSkuOp.stateFlow3AddCart.collect {
                when (it) {
                    ApiResponse.Loading ->
                        abs.startProgressHUD()
                    is ApiResponse.Error ->
                        abs.apply {
                            stopProgressHUD()
                            ToastUtils.showLong(getString(R.string._common_unexpected_error))
                        }
                    is ApiResponse.Success ->
                        abs.apply {
                            stopProgressHUD()
                            // Succeed and SucceedPostJob share one branch, and the is check inside
                            // picks out the post-job case.
                            when (val data = it.data) {
                                is Add2CartApiOk.Succeed,
                                is Add2CartApiOk.SucceedPostJob -> {
                                    abs.addCartSucceedBroadcast()
                                    // The add-cart state is put back to idle before any follow-up
                                    // delete, so a later emission cannot fire the broadcast and
                                    // delete again.
                                    abs.vm2commonSkuOp.addCartIdle()
                                    if (data is Add2CartApiOk.SucceedPostJob) {
                                        // SucceedPostJob also removes the added products from the
                                        // custom list, and the delete flow then reports the
                                        // result.
                                        abs.vm2commonSkuOp.deleteSku(data.productsCodeSet, data.customListCode)
                                    }
                                }
                                // A failed add-to-cart stops the HUD and shows no message.
                                Add2CartApiOk.Fail -> {
                                }
                                else -> {
                                }
                            }
                        }
                    else -> {
                    }
                }
            }
        }
    }
}
