package com.talterio.android.hktvlib.bg.objects

import app.serialization.a_2
import app.serialization.c_2

/**
 * Unlike the other cart objects here, this one is not Parcelable, so it cannot be passed through a
 * Bundle as is.
 */
data class OCCCartDeliverFee (
    @a_2
    @c_2("value")
    val value: OCCCartPrice? = null,

    @a_2
    @c_2("name")
    val name: String? = "",

    @a_2
    @c_2("deliveryFeeMessage")
    val deliveryFeeMessage: String? = ""
)
