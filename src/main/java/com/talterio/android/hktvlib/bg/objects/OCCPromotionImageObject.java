/*
 * Holds a promotion image's URI, name, description and click-through link.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public class OCCPromotionImageObject {

    private String uri;
    private String name;
    private String description;
    private String clickThroughUrl;

    /**
     * Every getter here passes its field through StringUtils.getValue instead of returning it raw.
     * The setters store values unchanged.
     */
    public String getClickThroughUrl() {
        return StringUtils.getValue(clickThroughUrl);
    }

    public String getDescription() {
        return StringUtils.getValue(description);
    }

    public String getName() {
        return StringUtils.getValue(name);
    }

    public String getUri() {
        return StringUtils.getValue(uri);
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
