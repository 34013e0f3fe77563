/*
 * Carries the position, url, mabsid and alt text for one home-overlay item, all set once by the
 * constructor and read through public getters.
 */
package com.talterio.android.hktvmall.bg.object;

public class HomeOverlayGAObject {
    /**
     * The fields are package-private, so code in the same package can still change them.
     */
    int mPosition;
    String mUrl;
    String mMabsid;
    String mAltText;

    public HomeOverlayGAObject(int mPosition, String mUrl, String mMabsid, String mAltText) {
        this.mPosition = mPosition;
        this.mUrl = mUrl;
        this.mMabsid = mMabsid;
        this.mAltText = mAltText;
    }

    public int getmPosition() {
        return mPosition;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmMabsid() {
        return mMabsid;
    }

    public String getAltText() {
        return mAltText;
    }

}
