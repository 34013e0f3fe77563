/*
 * Wraps a JSON response holding one mabsBanner object and lets that banner flatten itself into an
 * ImageComponent. Gson fills MabsBanner's colour, image, link, name, mabsRefId and two boolean
 * flags. toImageComponent keeps only the link, the mabsRefId and the image's url and altText.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.Expose;

public class GetMabsBannerDto {
    @Expose
    private MabsBanner mabsBanner;

    public MabsBanner getMabsBanner() {
        return mabsBanner;
    }

    public void setMabsBanner(MabsBanner mabsBanner) {
        this.mabsBanner = mabsBanner;
    }

    /**
     * The two boolean flags are primitives, so they read as false when the JSON leaves them out.
     * The String and image fields stay null in that case.
     */
    public static class MabsBanner {
        @Expose
        private String bgColor;

        @Expose
        private ImageComponent image;

        @Expose
        private String clickThroughUrl;

        @Expose
        private String name;

        @Expose
        private String mabsRefId;

        @Expose
        private boolean external;

        @Expose
        private boolean showUpLabel;

        public String getBgColor() {
            return bgColor;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public ImageComponent getImage() {
            return image;
        }

        public String getMabsRefId() {
            return mabsRefId;
        }

        public String getName() {
            return name;
        }

        public boolean isExternal() {
            return external;
        }

        public boolean isShowUpLabel() {
            return showUpLabel;
        }

        /**
         * These setters take an a-prefixed parameter and assign it without this., which works
         * because the parameter and field names differ.
         */
        public void setBgColor(String aBgColor) {
            bgColor = aBgColor;
        }

        public void setClickThroughUrl(String aClickThroughUrl) {
            clickThroughUrl = aClickThroughUrl;
        }

        public void setExternal(boolean aExternal) {
            external = aExternal;
        }

        public void setImage(ImageComponent aImage) {
            image = aImage;
        }

        public void setMabsRefId(String aMabsRefId) {
            mabsRefId = aMabsRefId;
        }

        public void setName(String aName) {
            name = aName;
        }

        public void setShowUpLabel(boolean aShowUpLabel) {
            showUpLabel = aShowUpLabel;
        }

        /**
         * Returns a new ImageComponent on each call. bgColor, name, external and showUpLabel are
         * not carried over, so code that needs them must read this banner directly. With a null
         * image, url and altText stay unset, while the link and mabsRefId are still copied.
         */
        public ImageComponent toImageComponent(){
            ImageComponent imageComponent = new ImageComponent();
            imageComponent.clickThroughUrl = clickThroughUrl;
            imageComponent.mMabsRefId = mabsRefId;
            if (image != null){
                imageComponent.url = image.url;
                imageComponent.altText = image.altText;
            }
            return imageComponent;
        }

        @Override
        public String toString() {
            return "MabsBanner{" +
                    "bgColor='" + bgColor + '\'' +
                    ", name='" + name + '\'' +
                    ", showUpLabel=" + showUpLabel +
                    ", external=" + external +
                    ", clickThroughUrl='" + clickThroughUrl + '\'' +
                    ", image=" + image +
                    ", mabsRefId='" + mabsRefId + '\'' +
                    '}';
        }
    }
}
