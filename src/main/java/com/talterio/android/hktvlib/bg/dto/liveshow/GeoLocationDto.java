package com.talterio.android.hktvlib.bg.dto.liveshow;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Raw data and status strings; this class has getters only.
 */
public class GeoLocationDto {

    @SerializationFlags
    @FieldAlias("data")
    private String data;

    @SerializationFlags
    @FieldAlias("status")
    private String status;

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

}
