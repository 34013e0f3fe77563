/*
 * The per-result handler for the delete-category flow. It publishes each DeleteCategoryApiOk as a
 * Success state on _stateflow4, next to the errors that SkuOpDeleteCategoryErrorHandler puts
 * there.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.custom.DeleteCategoryApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse

internal class SkuOpDeleteCategoryResultCollector (private val model: CommonSkuOpViewModel) :
    suspend (DeleteCategoryApiOk) -> Unit {
    override suspend fun invoke(ok: DeleteCategoryApiOk) {
        // Success and failure of this delete both go to _stateflow4.
        model._stateflow4.emit(ApiResponse.Success(ok))
    }
}
