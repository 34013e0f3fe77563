/*
 * Holds the title, description, thumbnail and share_link used to share an item.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTShare {

    public String title;
    public String description;
    public String thumbnail;

    public String share_link;

}
