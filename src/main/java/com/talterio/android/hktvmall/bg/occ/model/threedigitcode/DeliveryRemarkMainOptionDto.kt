/*
 * Holds one top-level delivery remark option, whether it is selected, and the fixed list of sub
 * options nested beneath it.
 */
package com.talterio.android.hktvmall.bg.occ.model.threedigitcode

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo

data class DeliveryRemarkMainOptionDto (
    override var optionType: DeliveryRemarkInfo.DeliveryRemarkOptionType,
    override var selected : Boolean = false,
    val subOptions : List<DeliveryRemarkSubOptionDto>
) : DeliveryRemarkOptionDto
