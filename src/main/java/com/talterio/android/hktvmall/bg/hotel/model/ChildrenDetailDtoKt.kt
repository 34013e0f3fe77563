/*
 * Converts ChildrenDetail to ChildrenDetailDto, passing childrenAge then count positionally in
 * constructor order.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail

fun ChildrenDetail.toChildrenDetailDto() = ChildrenDetailDto(childrenAge, count)
