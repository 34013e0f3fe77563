package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

import app.serialization.SerializationFlags;

public class BlogContent {
    @SerializationFlags
    public String viewAllClickThroughUrl;

    @SerializationFlags
    public List<BlogContentArticle> articles;

    public static class BlogContentArticle {
        @SerializationFlags
        public String name;

        @SerializationFlags
        public String mabsRefId;

        /**
         * Starts as an empty ImageComponent so that image is not null when the key is absent.
         */
        @SerializationFlags
        public ImageComponent image = new ImageComponent();

        /**
         * A Boolean is used, so a missing value stays null instead of false.
         */
        @SerializationFlags
        public Boolean external;

        @SerializationFlags
        public String clickThroughUrl;

        @Override
        public String toString() {
            return "BlogContentArticle{" +
                    "name='" + name + '\'' +
                    ", external=" + external +
                    ", image=" + image +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BlogContent{" +
                "viewAllclickThroughUrl='" + viewAllClickThroughUrl + '\'' +
                ", articles=" + articles +
                '}';
    }
}
