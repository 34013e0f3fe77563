/*
 * Mutable selection state of a delivery remark option: whether it is chosen and its option type.
 */
package com.talterio.android.hktvmall.bg.occ.model.threedigitcode

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo

interface DeliveryRemarkOptionDto {
    var selected: Boolean

    var optionType: DeliveryRemarkInfo.DeliveryRemarkOptionType
}
