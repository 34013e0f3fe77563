/*
 * Models review prompts grouped by star rating, as parsed by Gson. The top level holds a list of
 * DynamicContent entries, each with a message, a star number and a list of DynamicOption entries.
 * Each DynamicOption carries an id, text, and a hyperlink with its label. The nested types have
 * getters only, so their content comes from deserialization.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewableTags {

    @Expose
    @SerializedName("dynamicContent")
    private List<DynamicContent> dynamicContent = null;

    public List<DynamicContent> getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(List<DynamicContent> dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public class DynamicContent {

        @Expose
        @SerializedName("dynamicMessage")
        private String dynamicMessage;

        /**
         * An Integer wrapper, so it is null when starNum is absent, and unboxing it without a
         * check throws a NullPointerException.
         */
        @Expose
        @SerializedName("starNum")
        private Integer starNum;

        @Expose
        @SerializedName("dynamicOption")
        private List<DynamicOption> dynamicOption = null;

        public String getDynamicMessage() {
            return dynamicMessage;
        }

        public List<DynamicOption> getDynamicOption() {
            return dynamicOption;
        }

        public Integer getStarNum() {
            return starNum;
        }
    }

    /**
     * Declared as an inner class of ReviewableTags, not of DynamicContent, even though
     * DynamicContent holds the lists of it.
     */
    public class DynamicOption {

        @Expose
        @SerializedName("dynamicHyperlink")
        private String dynamicHyperlink;

        @Expose
        @SerializedName("dynamicHyperlinkText")
        private String dynamicHyperlinkText;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("text")
        private String text;

        public String getDynamicHyperlink() {
            return dynamicHyperlink;
        }

        public String getDynamicHyperlinkText() {
            return dynamicHyperlinkText;
        }

        public Integer getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
