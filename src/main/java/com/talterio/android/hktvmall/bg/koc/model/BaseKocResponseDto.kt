package com.talterio.android.hktvmall.bg.koc.model

/**
 * Status envelope of a KOC API response. The KOC service answers with an HTTP-style status code in
 * the body; 200 is the one success.
 */
interface BaseKocResponseDto {

    /**
     * A null status, like any non-200 value, makes isSuccess false.
     */
    val status: Int?

    val message: String?

    val isSuccess: Boolean
        get() = status == 200
}
