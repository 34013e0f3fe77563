/*
 * Holds one bubble icon's zone ID, click-through URL, image resource ID, name and Ga action name,
 * all public and all set by the constructor.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.talterio.android.hktvlib.bg.utils.ZoneUtils;

public class BubbleIcon implements ZoneUtils.BaseZone {

    public int mZoneID;
    public String mClickThroughUrl;
    public int mImgResId;
    public String name;
    public String gaActionName;

    /**
     * Arguments arrive as zone ID, URL, image resource ID, name, Ga action name, which is not the
     * field order.
     */
    public BubbleIcon(int zoneID, String url, int imgResId, String name, String gaActionName) {
        this.name = name;
        this.mClickThroughUrl = url;
        this.mImgResId = imgResId;
        this.mZoneID = zoneID;
        this.gaActionName = gaActionName;
    }


    /**
     * Satisfies ZoneUtils.BaseZone by returning mZoneID unchanged.
     */
    @Override
    public int getBaseZoneID() {
        return mZoneID;
    }

    public String getGaActionName() {
        return gaActionName;
    }
}
