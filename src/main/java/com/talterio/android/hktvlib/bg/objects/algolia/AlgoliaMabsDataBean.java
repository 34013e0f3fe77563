/*
 * Holds one MABS placement: a position string, a ref id and an object id. It can turn the
 * one-based position into a zero-based index.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaMabsDataBean {
    @SerializedName("position")
    @Expose
    public String position;
    @SerializedName("mabsRefId")
    @Expose
    public String mabsRefId;
    @SerializedName("objectId")
    @Expose
    public String objectId;

    // Remark: mabs data position starts from 1~n but we want from 0
    public int getAlgoliaMabsPositionFromZero() {
        // Examples:
        // null --> -1
        // ""   --> -1
        // "0"  --> 0         --> -1
        // "1"  --> 1         -->  0
        try {
            // Example: "3" parses to 3 and returns 2. "abc" throws NumberFormatException, which is
            // caught, and "-2" fails the positive check, so both of these end at -1.
            if (!TextUtils.isEmpty(position)) {
                int rawPosition = Integer.parseInt(position);
                if (rawPosition > 0) {
                    return rawPosition - 1;
                }
            }
        } catch (NumberFormatException ignored) {
        }

        return -1;
    }
}
