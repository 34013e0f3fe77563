/*
 * Turns an e-voucher JSON object into an EVoucherDetail by handing its text to Gson.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.bg.objects.occ.EVoucherDetail;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class ServiceDealRecordsParser {

    /**
     * Lenient mode lets Gson accept JSON that strict parsing rejects; one instance serves every
     * call.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public static EVoucherDetail parse(IndiaJSONObject object){
        // A null input yields an empty EVoucherDetail rather than null.
        if(object == null) {
            return new EVoucherDetail();
        }

        return GSON.fromJson(object.toString(), EVoucherDetail.class);
    }
}
