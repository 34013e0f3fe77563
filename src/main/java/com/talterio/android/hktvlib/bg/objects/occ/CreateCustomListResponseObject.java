package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of creating or renaming a custom list: the status, a refusal type and message, and the
 * list as it now stands (its code, type and name).
 */
public class CreateCustomListResponseObject extends SaveSharedListResponseObject {
    /**
     * Status, type and message come from SaveSharedListResponseObject; only "data" is added here.
     * It is null when absent, so check it before reading the list code.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Each of these may be null when its key is absent.
         */
        @Expose
        @SerializedName("customListCode")
        private String customListCode;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("name")
        private String name;

        public String getCustomListCode() {
            return customListCode;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
