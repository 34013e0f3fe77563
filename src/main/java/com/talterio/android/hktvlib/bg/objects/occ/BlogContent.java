/*
 * Holds a view-all link and a list of articles for Gson; each article has a name, an image, a link
 * and an external flag.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

import com.google.gson.annotations.Expose;

public class BlogContent {
    @Expose
    public String viewAllClickThroughUrl;

    @Expose
    public List<BlogContentArticle> articles;

    public static class BlogContentArticle {
        @Expose
        public String name;

        @Expose
        public String mabsRefId;

        /**
         * Starts as an empty ImageComponent, so image is non-null unless the JSON or a caller
         * replaces it.
         */
        @Expose
        public ImageComponent image = new ImageComponent();

        /**
         * A boxed Boolean, so an absent value stays null, which is distinct from false.
         */
        @Expose
        public Boolean external;

        @Expose
        public String clickThroughUrl;

        /**
         * Prints only name, external and image; mabsRefId and clickThroughUrl are left out.
         */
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
