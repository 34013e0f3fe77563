package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core;

/**
 * An error type that also carries the underlying Throwable.
 */
public interface PdpRevampError extends com.talterio.android.hktvmall.bg.repository.utils.error.Error {
    Throwable getThrowable();
}
