package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of saving a list shared by someone else into the user's lists; "type" names a refusal
 * such as "listNameExist".
 */
public class SaveSharedListResponseObject {
    /**
     * GetAvaliableListObject and SuperfollowResponseObject extend this class and add their own
     * "data". Status, type and message parse the same way for all of them.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
