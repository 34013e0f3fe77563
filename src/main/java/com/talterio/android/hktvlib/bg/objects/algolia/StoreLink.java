package com.talterio.android.hktvlib.bg.objects.algolia;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Link information for subsidiary store
 */
public class StoreLink {

    /**
     * Each field is read from a JSON key that has the same name as the field.
     */
    @SerializationFlags
    @FieldAlias("displayNameEn")
    private String displayNameEn;

    @SerializationFlags
    @FieldAlias("displayNameZh")
    private String displayNameZh;

    @SerializationFlags
    @FieldAlias("displayUrlEn")
    private String displayUrlEn;

    @SerializationFlags
    @FieldAlias("displayUrlZh")
    private String displayUrlZh;

    @SerializationFlags
    @FieldAlias("type")
    private String type;

    @SerializationFlags
    @FieldAlias("urlEn")
    private String urlEn;

    @SerializationFlags
    @FieldAlias("urlZh")
    private String urlZh;

    public String getDisplayNameEn() {
        return displayNameEn;
    }

    public String getDisplayNameZh() {
        return displayNameZh;
    }

    public String getDisplayUrlEn() {
        return displayUrlEn;
    }

    public String getDisplayUrlZh() {
        return displayUrlZh;
    }

    public String getType() {
        return type;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlZh() {
        return urlZh;
    }

    /**
     * Fields are printed in type, urlZh, urlEn order, not in declaration order.
     */
    @Override
    public String toString() {
        return String.format("StoreLink{type = %s, urlZh = %s, urlEn = %s, displayNameZh = %s, displayNameEn = %s, displayUrlZh = %s, displayUrlEn = %s}",
                type, urlZh, urlEn, displayNameZh, displayNameEn, displayUrlZh, displayUrlEn);
    }
}
