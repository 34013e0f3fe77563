/*
 * Image-and-name component that also carries a zone ID and returns it through the BaseZone
 * interface; the constructor fills the inherited fields, mapping title to name and the image URL
 * to url.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.talterio.android.hktvlib.bg.utils.ZoneUtils;

public class NameImageIDComponent extends NameImageComponent implements ZoneUtils.BaseZone {

    public int zoneID = -2;

    public NameImageIDComponent(int zoneID, String clickThroughUrl, String imgUrl, String title,
            String gaActionName) {
        super();

        this.name = title;
        this.clickThroughUrl = clickThroughUrl;
        this.url = imgUrl;
        this.zoneID = zoneID;
        this.gaActionName = gaActionName;
    }


    @Override
    public int getBaseZoneID() {
        return zoneID;
    }
}
