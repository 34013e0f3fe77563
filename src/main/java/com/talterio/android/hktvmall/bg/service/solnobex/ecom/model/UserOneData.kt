package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** Payload of a USER_ONE component; it carries nothing that the page reads. */
@Serializable
class UserOneData
