/*
 * A single shared () -> Unit object whose invoke returns immediately.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import kotlin.jvm.internal.Lambda

// No-op callback
internal object HotelSearchAllFilterNoOpDismiss : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
