package com.talterio.android.hktvmall.bg.koc.repository

import com.talterio.android.hktvmall.bg.repository.utils.error.Error

object KocRepositoryMapResultClosure3 : (Error) -> Error {
    /**
     * Identity mapping; the error passes through unchanged.
     */
    override fun invoke(it: Error): Error = it
}
