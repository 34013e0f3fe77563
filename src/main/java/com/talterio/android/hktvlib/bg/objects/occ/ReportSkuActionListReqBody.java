/*
 * Request body that sends, under the "data" key, one chosen action for each reported item's
 * request key.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuActionListReqBody {
    public static class Action {
        @Expose
        @SerializedName("requestPk")
        public String requestPk;
        @Expose
        @SerializedName("action")
        public ReportSkuBeforeSubmitResp.UserAction action;
    }

    @Expose
    @SerializedName("data")
    public List<Action> Data;
}
