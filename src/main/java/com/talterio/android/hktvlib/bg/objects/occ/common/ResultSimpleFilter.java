/*
 * Describes one named filter and its options. The Option entries bind to JSON keys, while the
 * outer name and options fields carry no @Expose.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ResultSimpleFilter implements Serializable {
    public static final String NAME_CATEGORY = "category";
    public static final String NAME_DATE = "date";
    public static final String NAME_PERIOD = "period";
    public String name;
    public List<Option> options;

    public static class Option implements Serializable {
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("selected")
        public boolean selected;
        public int count ;

        public Option(){}

        /**
         * Parameters run count, selected, name, code, which is the reverse of the field
         * declarations.
         */
        public Option(int count,boolean selected,String name,String code){
            this.count = count;
            this.selected = selected;
            this.name = name;
            this.code = code;
        }
    }
}
