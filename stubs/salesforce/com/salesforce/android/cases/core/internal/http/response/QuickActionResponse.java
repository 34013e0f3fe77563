/* Stand-in for the Service SDK's cases QuickActionResponse (not served): the layout of the create-case quick action (rows of items, each naming its fields), read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickActionResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("label")
    private String label;

    @SerializedName("layoutItems")
    private List<List<LayoutItem>> layoutItems;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List<List<LayoutItem>> getLayoutItems() {
        return layoutItems;
    }

    public static class LayoutItem {

        @SerializedName("required")
        private boolean required;

        @SerializedName("readOnly")
        private boolean readOnly;

        @SerializedName("fields")
        private List<Field> fields;

        public boolean isRequired() {
            return required;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public List<Field> getFields() {
            return fields;
        }
    }

    public static class Field {

        @SerializedName("name")
        private String name;

        @SerializedName("label")
        private String label;

        @SerializedName("type")
        private String type;

        @SerializedName("length")
        private int length;

        @SerializedName("value")
        private String value;

        @SerializedName("pickListOptions")
        private List<PickListOption> pickListOptions;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public int getLength() {
            return length;
        }

        public String getValue() {
            return value;
        }

        public List<PickListOption> getPickListOptions() {
            return pickListOptions;
        }
    }

    public static class PickListOption {

        @SerializedName("label")
        private String label;

        @SerializedName("value")
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
