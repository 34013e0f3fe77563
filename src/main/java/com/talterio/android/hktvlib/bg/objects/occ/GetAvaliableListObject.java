/*
 * Adds a data object to whatever SaveSharedListResponseObject parses. Data holds the "lists"
 * array, and each entry gives a list's code, name and type. Data and Lists are inner classes tied
 * to their enclosing instance.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The lists a product can be added to: each list's code, name and type.
 */
public class GetAvaliableListObject extends SaveSharedListResponseObject {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @Expose
        @SerializedName("lists")
        private ArrayList<Lists> lists;

        public ArrayList<Lists> getLists() {
            return lists;
        }

        /**
         * Lets code replace the parsed array in place without reparsing the response.
         */
        public void setLists(ArrayList<Lists> lists) {
            this.lists = lists;
        }
    }

    /**
     * Each field is null when its key is absent, and type stays as the raw server string.
     */
    public class Lists {
        @Expose
        @SerializedName("listCode")
        private String listCode;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("type")
        private String type;

        public String getListCode() {
            return listCode;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
