/*
 * Lets a generically typed list of advertising products be sorted by position through
 * compareValues. Equal positions compare as 0, so a stable sort such as sortedWith keeps such
 * products in their original order.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct

// Orders advertising products by ascending position.
class AdvertisingProductPositionComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int {
        // Both arguments are cast to AdvertisingProduct, so any other element type throws
        // ClassCastException.
        return compareValues((o1 as AdvertisingProduct).position, (o2 as AdvertisingProduct).position)
    }
}
