/*
 * Returns every Error unchanged, for callers that take an error-mapping function but need no
 * conversion.
 */
package com.talterio.android.hktvmall.bg.koc.repository

import com.talterio.android.hktvmall.bg.repository.utils.error.Error

object KocEmptyResponseIdentityErrorMapper : (Error) -> Error {
    /**
     * Identity mapping; the error passes through unchanged.
     */
    override fun invoke(it: Error): Error = it
}
