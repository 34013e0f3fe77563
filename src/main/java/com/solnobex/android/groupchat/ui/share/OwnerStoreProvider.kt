/*
 * Hands back the owner's ViewModelStore on each call, resolving the lazily supplied owner only
 * when first invoked.
 */
package com.solnobex.android.groupchat.ui.share

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
