package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

public class ReportSkuActionListReqBody {
    /**
     * One entry per reported line, pairing the requestPk that came back on a product with the
     * action the user chose for it.
     */
    public static class Action {
        @SerializationFlags
        @FieldAlias("requestPk")
        public String requestPk;
        @SerializationFlags
        @FieldAlias("action")
        public ReportSkuBeforeSubmitResp.UserAction action;
    }

    /**
     * The "data" key maps to a field named Data; the serializer binds by the alias, so the
     * capitalised Java name does not change the wire key.
     */
    @SerializationFlags
    @FieldAlias("data")
    public List<Action> Data;
}
