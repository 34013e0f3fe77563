/*
 * Parses the top-level status and type plus a data object with two arrays: the lists, each
 * carrying its product count and thumbnail urls, and the sort options. Data, CustomLists and
 * Thumbnails are inner classes, so each instance belongs to an enclosing object. Sort is static
 * and can exist on its own.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * All of the user's custom lists ("share", "userCreate", "save" ...) with their thumbnails, and
 * the sort options the server offers for them.
 */
public class CustomList {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        @Expose
        @SerializedName("customLists")
        private ArrayList<CustomLists> customLists;

        @Expose
        @SerializedName("sort")
        private ArrayList<Sort> sort;

        public ArrayList<CustomLists> getCustomLists() {
            return customLists;
        }

        /**
         * This is the only setter in the class; it lets code swap the parsed list array in place
         * without reparsing the response.
         */
        public void setCustomLists(ArrayList<CustomLists> customLists) {
            this.customLists = customLists;
        }

        public ArrayList<Sort> getSort() {
            return sort;
        }
    }

    public class CustomLists {
        @Expose
        @SerializedName("customListId")
        private String customListId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("type")
        private String type;

        /**
         * The product count comes from its own key, apart from thumbnails, and the code does not
         * tie the two together. It reads 0 when the key is absent.
         */
        @Expose
        @SerializedName("totalNumberOfProducts")
        private int totalNumberOfProducts;

        @Expose
        @SerializedName("thumbnails")
        private ArrayList<Thumbnails> thumbnails;

        public String getCustomListId() {
            return customListId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getTotalNumberOfProducts() {
            return totalNumberOfProducts;
        }

        public ArrayList<Thumbnails> getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * Holds a single thumbnail url, which is null when absent.
     */
    public class Thumbnails {
        @Expose
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Serializable: the sort options travel to the sort sheet in a Bundle.
     */
    public static class Sort implements Serializable {
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * A missing "selected" reads false, so if no option is flagged none appears chosen.
         * Nothing here stops two options from both being true.
         */
        @Expose
        @SerializedName("selected")
        private boolean selected;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean getSelected() {
            return selected;
        }
    }
}
