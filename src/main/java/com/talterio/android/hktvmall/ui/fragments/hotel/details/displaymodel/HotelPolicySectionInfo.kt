/*
 * Pairs a title string resource id with ordered content resource ids.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelPolicySectionInfo(val titleRes: Int, val contentListRes: List<Int>)
