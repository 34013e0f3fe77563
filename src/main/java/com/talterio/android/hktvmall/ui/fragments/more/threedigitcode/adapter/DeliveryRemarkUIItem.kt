/*
 * Row model for DeliveryRemarkAdapter. Each row carries its DTO and an allowToUpdate flag. A
 * SubItem also holds its parent main option, so a click can rebuild and report the whole group.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.adapter

import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkMainOptionDto
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkSubOptionDto

sealed class DeliveryRemarkUIItem {
    data class MainItem(
        val main: DeliveryRemarkMainOptionDto,
        val allowToUpdate: Boolean
    ): DeliveryRemarkUIItem()

    data class SubItem(
        val sub: DeliveryRemarkSubOptionDto,
        val parent: DeliveryRemarkMainOptionDto,
        val allowToUpdate: Boolean
    ): DeliveryRemarkUIItem()
}
