/*
 * Calls the wrapped supplier on every invocation; no owner is cached here.
 */
package com.solnobex.android.groupchat.ui.share

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerSupplier: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerSupplier()
}
