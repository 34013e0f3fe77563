/*
 * Holds a single delivery remark sub option, a leaf with no nested options, whose mutable
 * selection flag starts unselected.
 */
package com.talterio.android.hktvmall.bg.occ.model.threedigitcode

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo

data class DeliveryRemarkSubOptionDto (
    override var optionType: DeliveryRemarkInfo.DeliveryRemarkOptionType,
    override var selected : Boolean = false
) : DeliveryRemarkOptionDto
