package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

/**
 * @property percentage The percentage of the mall dollar rebate.
 * @property amount The amount of the mall dollar rebate.
 */
data class RoomPackageMallDollarRebate(
    val percentage: Int,
    val amount: String
)
