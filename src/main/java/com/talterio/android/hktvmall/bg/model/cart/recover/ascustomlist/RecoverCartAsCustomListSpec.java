/*
 * Marker interface that adds no members, so any implementation is also a CartPageError.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist;

import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError;

public interface RecoverCartAsCustomListSpec extends CartPageError {
}
