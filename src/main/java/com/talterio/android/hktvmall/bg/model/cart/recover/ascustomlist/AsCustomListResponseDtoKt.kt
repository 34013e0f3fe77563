/*
 * Maps the errors of a recover-to-custom-list reply to a FallbackCartError, giving EndRecoverFlow
 * only when some entry's message exactly equals one fixed text; an empty list returns null without
 * logging.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

private const val TAG = "RecoverCartAsCustomLisResponseDto"

private const val getRecoverCartErrors_Message_END = "Failed to recover cart to custom list."

fun errorRecoverCartAsListDtoTransfer(errorList: List<RecoverCartAsCustomListStructError>): FallbackCartError? {
    if (errorList.isEmpty()) return null

    errorList.forEach {
        with(it.message) {
            // Entries with a null or empty message are skipped rather than treated as a failure.
            if (isNullOrEmpty()) return@forEach

            if (this == getRecoverCartErrors_Message_END) {
                LogUtils.d(
                    TAG,
                    "errorRecoverCartAsListDtoTransfer()"
                            + " -> End of Recover Flow (400)"
                            + " value match."
                )
                return FallbackCartError.EndRecoverFlow
            }
        }
    }

    LogUtils.d(
        TAG,
        "errorRecoverCartAsListDtoTransfer()"
                + " -> End of Recover Flow (400)"
                + " value miss."
    )
    // A non-empty list with no match also gives null, after the miss is logged.
    return null
}
