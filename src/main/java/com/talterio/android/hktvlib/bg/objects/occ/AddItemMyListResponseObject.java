package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the my-list item calls (add products to a list, delete products or a list, remove
 * several cart items): "status" or, on some list endpoints, "statusCode" carries "success"; a
 * "type" names the reason of a refusal (say "targetListFull") and "message" the text to show.
 */
public class AddItemMyListResponseObject {
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Check both status and statusCode. Each is null when its key is missing.
     */
    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    /**
     * The top-level type and message describe the refusal. Entries in errors carry their own.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("errors")
    private List<Error> errors = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /** The errors the server lists; empty (never null) when there are none. */
    public List<Error> getErrors() {
        // This also covers an explicit "errors": null. The fallback is a new list on each call, so
        // anything added to it is lost.
        return errors == null ? new ArrayList<>() : errors;
    }

    /** One entry of the "errors" list. */
    public static class Error {
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("message")
        private String message;

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
