package com.talterio.android.hktvmall.bg.commom.model

/**
 * Simple definition of a response with a status and a message.
 */
interface HktvResponseDto {

    /**
     * Both are nullable, since a response may come without a status or a message.
     */
    val status: String?

    val message: String?
}
