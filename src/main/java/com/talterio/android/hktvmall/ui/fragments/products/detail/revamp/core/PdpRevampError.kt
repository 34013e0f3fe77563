package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

/**
 * An error type that also carries the underlying Throwable.
 */
interface PdpRevampError : com.talterio.android.hktvmall.bg.repository.utils.error.Error {
    /**
     * Null when the error carries no underlying exception.
     */
    val throwable: Throwable?
}
