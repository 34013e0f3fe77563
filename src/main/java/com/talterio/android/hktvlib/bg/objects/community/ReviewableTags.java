package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * Holds dynamic review content grouped by star count; each group carries a message and a list of
 * options.
 */
public class ReviewableTags {

    @SerializationFlags
    @FieldAlias("dynamicContent")
    private List<DynamicContent> dynamicContent = null;

    public List<DynamicContent> getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(List<DynamicContent> dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    /**
     * An inner class without setters, so only deserialization fills it.
     */
    public class DynamicContent {

        @SerializationFlags
        @FieldAlias("dynamicMessage")
        private String dynamicMessage;

        /**
         * Boxed, so it is null when the key is missing.
         */
        @SerializationFlags
        @FieldAlias("starNum")
        private Integer starNum;

        @SerializationFlags
        @FieldAlias("dynamicOption")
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
     * Declared on ReviewableTags and not inside DynamicContent, though it is only referenced from
     * DynamicContent's list.
     */
    public class DynamicOption {

        @SerializationFlags
        @FieldAlias("dynamicHyperlink")
        private String dynamicHyperlink;

        @SerializationFlags
        @FieldAlias("dynamicHyperlinkText")
        private String dynamicHyperlinkText;

        @SerializationFlags
        @FieldAlias("id")
        private Integer id;

        @SerializationFlags
        @FieldAlias("text")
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
