/*
 * Holds one promotional banner: image URL, click-through URL, name and mabsRefId. Gson fills it
 * from the keys on the annotations, while KocVodDataModel.BannerListDeserializer builds it through
 * the setters with trimmed values instead. toString prints all four fields, showing unset ones as
 * the text null.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Banner {

        @Expose
        @SerializedName(value = "imageUrl")
        private String imageUrl;

        @Expose
        @SerializedName(value = "clickThroughUrl")
        private String clickThroughUrl;

        /**
         * The m-prefixed fields map to the plain keys "name" and "mabsRefId"; the getters and
         * setters use the unprefixed names.
         */
        @Expose
        @SerializedName(value = "name")
        private String mName;

        @Expose
        @SerializedName(value = "mabsRefId")
        private String mMabsRefId;

        public String getClickThroughUrl() {
                return clickThroughUrl;
        }

        public String getImageUrl() {
                return imageUrl;
        }

        public String getMabsRefId() {
                return mMabsRefId;
        }

        public String getName() {
                return mName;
        }

        public void setClickThroughUrl(String clickThroughUrl) {
                this.clickThroughUrl = clickThroughUrl;
        }

        public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
        }

        public void setMabsRefId(String mabsRefId) {
                mMabsRefId = mabsRefId;
        }

        public void setName(String name) {
                mName = name;
        }

        /**
         * Labels fields with their Java names, such as mName, not with their JSON keys.
         */
        @Override
        public String toString() {
                return "Banner{" +
                        "imageUrl='" + imageUrl + '\'' +
                        ", clickThroughUrl='" + clickThroughUrl + '\'' +
                        ", mName='" + mName + '\'' +
                        ", mMabsRefId='" + mMabsRefId + '\'' +
                        '}';
        }
}
