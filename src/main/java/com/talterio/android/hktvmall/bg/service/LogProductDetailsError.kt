/*
 * Logs the throwable's message and stack trace under the "OccService" tag, then wraps the
 * throwable unchanged in GeneralApiError.Unknown so a failure becomes an Error result instead of
 * propagating.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

/**
 * Logs the error and builds an Error result for it.
 */
internal fun logProductDetailsError(e: Throwable): Result<List<OCCProduct>, GeneralApiError> {
    LogUtils.e("OccService", "Error fetching product details: ${e.message}", e)
    return Result.Error(GeneralApiError.Unknown(e))
}
