/*
 * Turns the three sku-operation result flows of vm2commonSkuOp into UI on the legacy lazy-list
 * fragment. Every flow follows one pattern: Loading starts the progress HUD, Error stops it and
 * shows a generic toast, and Success stops it and acts on the result. A delete success resets
 * paging and refetches. A share success opens the share panel with the returned code. An
 * add-to-cart success broadcasts, resets the add-cart state and, for the post-job case, asks for a
 * sku delete.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.DeleteApiOk
import com.talterio.android.hktvlib.data.datasrc.operation.ShareApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Subscribes the fragment to the three sku-operation flows; each collector runs in its own child
 * coroutine, so one suspended collect never blocks the others.
 */
internal class LazyListLegacySkuOpStateCollectors(private val fragment: LazyListFragmentAbsLegacy) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            // collectLatest cancels handling of an older emission when a newer one arrives, so
            // only the latest state drives the HUD.
            fragment.vm2commonSkuOp.stateFlow1Delete.collectLatest { response ->
                if (response == ApiResponse.Loading) {

                    // Loading is matched with == as a single object, while Error and Success are
                    // matched by type because they carry data.
                    fragment.startProgressHUD()

                } else if (response is ApiResponse.Error) {

                    // Every non-loading outcome stops the HUD, so a Loading is never left without
                    // a matching stop.
                    fragment.stopProgressHUD()
                    // Every failure shows the same fixed string resource; the error's throwable is
                    // not logged here.
                    ToastUtils.showLong(fragment.getString(R.string._common_unexpected_error))

                } else if (response is ApiResponse.Success) {

                    fragment.stopProgressHUD()

                    // respData is smart-cast by the checks below, so the Toast branch reads msg
                    // without a cast.
                    val respData = response.data

                    // Succeed is compared by equality. A value that is neither Succeed nor Toast
                    // only stops the HUD.
                    if (respData == DeleteApiOk.Succeed) {

                        // A successful delete resets paging and refetches, so the list reflects
                        // the removed items.
                        fragment.resetAllParaAndFetch()

                    } else if (respData is DeleteApiOk.Toast) {

                        ToastUtils.showLong(respData.msg)
                    }
                }
            }
        }

        // Share results get their own child coroutine because collectLatest does not return while
        // its flow stays open.
        scope.launch {
            fragment.vm2commonSkuOp.stateFlow2ShareLink.collectLatest { response ->
                if (response == ApiResponse.Loading) {

                    fragment.startProgressHUD()

                } else if (response is ApiResponse.Error) {

                    fragment.stopProgressHUD()
                    ToastUtils.showLong(fragment.getString(R.string._common_unexpected_error))

                } else if (response is ApiResponse.Success) {

                    fragment.stopProgressHUD()

                    val respData = response.data

                    // Any other share result is ignored after the HUD is stopped.
                    if (respData is ShareApiOk.Succeed) {

                        // The share panel receives only the shareListCode carried by the Succeed
                        // result.
                        fragment.openSharePanel(respData.shareListCode)

                    }
                }
            }
        }

        scope.launch {
            fragment.vm2commonSkuOp.stateFlow3AddCart.collectLatest { response ->
                if (response == ApiResponse.Loading) {

                    fragment.startProgressHUD()

                } else if (response is ApiResponse.Error) {

                    fragment.stopProgressHUD()
                    ToastUtils.showLong(fragment.getString(R.string._common_unexpected_error))

                } else if (response is ApiResponse.Success) {

                    fragment.stopProgressHUD()

                    val respData = response.data

                    // Example: a SucceedPostJob holding two product codes and a list code first
                    // broadcasts, then resets the add-cart state, then calls deleteSku with those
                    // two codes and that list code. A plain Succeed stops after the reset.
                    if (respData is Add2CartApiOk.Succeed || respData is Add2CartApiOk.SucceedPostJob) {

                        fragment.addCartSucceedBroadcast()

                        // Resetting the flow to idle keeps a later re-collection from broadcasting
                        // the same success again.
                        fragment.vm2commonSkuOp.addCartIdle()

                        // the post job removes the added products from the list
                        if (respData is Add2CartApiOk.SucceedPostJob) {
                            // Runs only after the cart broadcast, so the added products leave the
                            // list after the cart is updated.
                            fragment.vm2commonSkuOp.deleteSku(respData.productsCodeSet, respData.customListCode)
                        }

                    } else if (respData == Add2CartApiOk.Fail) {
                    }
                }
            }
        }
    }
}
