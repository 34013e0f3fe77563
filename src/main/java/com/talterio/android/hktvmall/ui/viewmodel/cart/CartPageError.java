/*
 * Marker type for cart page errors that extends the repository's shared Error interface.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart;

public interface CartPageError extends com.talterio.android.hktvmall.bg.repository.utils.error.Error {
}
