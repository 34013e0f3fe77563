/*
 * Wraps status, message and a nested data object. The emptiness flag sits one level down, so
 * callers go through getData first.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of the cart / save-area status checks: whether the cart (or save area) holds nothing.
 */
public class CheckCartStatusResponseObject {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * A missing "isEmpty" leaves the primitive false, so an absent flag reads as not empty; a
     * missing "data" makes getData return null.
     */
    public class Data {
        @Expose
        @SerializedName("isEmpty")
        private boolean isEmpty;

        public boolean getIsEmpty() {
            return isEmpty;
        }
    }
}
