/*
 * Builds the content of the child age picker's lazy column from three parts: a header item for the
 * youngest option, one row per age from 1 to 17, and a trailing item. The header and every row
 * read the same selectedAge state and report a pick through onAgeSelected, so one selection is
 * shared across the list.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ChildAgeListContent(
    private val selectedAge: MutableState<Int>,
    private val onAgeSelected: (Int) -> Unit,
): Function1<LazyListScope, Unit> {
    /**
     * Order matters: the age 0 header first, then ages 1 to 17, then a trailing item, so the list
     * reads in ascending age.
     */
    override fun invoke(`$this$LazyColumn`: LazyListScope) {
        // Age 0 (< 1 year old)
        `$this$LazyColumn`.item(content = ChildAgeHeaderContent(selectedAge, onAgeSelected))

        // Ages 1-17
        val ages = (1..17).toList()
        // A null key makes rows keyed by position, which holds up because the age list is fixed.
        `$this$LazyColumn`.items(
            count = ages.size,
            key = null,
            contentType = ChildAgeItemsContentType(ChildAgeItemsNoKey, ages),
            itemContent = ChildAgeItemContent(ages, selectedAge, onAgeSelected),
        )
        // The trailing item is a shared object, so no new composable is created each time the list
        // content is built.
        `$this$LazyColumn`.item(content = ComposableSingletonsHotelLandingPaxScreenKt.childAgeListBottomSpacer)
    }
}
