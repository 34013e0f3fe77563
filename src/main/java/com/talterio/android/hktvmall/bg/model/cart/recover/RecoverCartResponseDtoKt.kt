/*
 * Maps a recover-cart error list to a typed RecoverCartError by looking for one exact message
 * text, and gives null when no entry carries it.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

private const val TAG = "RecoverCartResponseDto"

private const val getRecoverCartErrors_Message_AsCustomList = "Failed to recover cart."

fun errorRecoverCartDtoTransfer(errorList: List<RecoverCartErrorStruct>): RecoverCartError? {
    if (errorList.isEmpty()) return null

    errorList.forEach {
        with(it.message) {
            // Null or empty messages are skipped and the scan moves on to the next entry.
            if (isNullOrEmpty()) return@forEach

            if (this == getRecoverCartErrors_Message_AsCustomList) {
                LogUtils.d(
                    TAG,
                    "errorRecoverCartDtoTransfer()"
                            + " -> AsCustomList(400)"
                            + " value match."
                )
                // The first matching entry ends the scan, so later entries are never read.
                return RecoverCartError.AsCustomList
            }
        }
    }

    LogUtils.d(
        TAG,
        "errorRecoverCartDtoTransfer()"
                + " -> AsCustomList (400)"
                + " value miss."
    )
    return null
}
