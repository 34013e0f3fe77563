/*
 * Gson type token for a response envelope whose data is a CashbackMallDollarPreview; the parser
 * creates one to get the full generic type.
 */
package com.talterio.android.hktvlib.bg.parser.solnobexEcom;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.HktvResponse;
import com.talterio.android.hktvlib.bg.objects.cashback.CashbackMallDollarPreview;

/**
 * Captures the generic type HktvResponse of CashbackMallDollarPreview, which Gson cannot recover
 * from a plain Class object.
 */
public final class CashbackMallDollarPreviewResponseTypeToken
        extends TypeToken<HktvResponse<CashbackMallDollarPreview>> {
    /**
     * Package-private, so only this package can create one.
     */
    CashbackMallDollarPreviewResponseTypeToken() {}
}
