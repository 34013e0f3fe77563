package com.talterio.android.hktvlib.bg.objects.kws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A KWS search response: a status code and message, and one result a query of the request.
 */
public class KWSResponse {

    @Expose
    @SerializedName("code")
    private int code;

    /**
     * message starts as "" and results as an empty list, so an absent key never gives null. An
     * explicit JSON null still does.
     */
    @Expose
    @SerializedName("message")
    public String message = "";

    @Expose
    @SerializedName("results")
    private List<KWSResults> results = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<KWSResults> getResults() {
        return results;
    }
}
