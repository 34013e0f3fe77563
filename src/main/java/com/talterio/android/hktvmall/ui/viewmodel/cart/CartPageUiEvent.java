/*
 * Empty marker type for cart page UI events; it declares no members.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart;

public interface CartPageUiEvent {
}
