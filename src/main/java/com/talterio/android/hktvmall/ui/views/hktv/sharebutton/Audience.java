/*
 * Plain data for one share target, read by ShareButtonHelper to fill a button's icon and label.
 */
package com.talterio.android.hktvmall.ui.views.hktv.sharebutton;

public class Audience {

    public int image;
    public int name;
    public int tag;
    /**
     * ShareButtonHelper treats this as an app package name; null skips the installed check.
     */
    public String uri;
    public String gaSource;

    public Audience(int image, int name, int tag, String uri, String gaSource) {
        this.image = image;
        this.name = name;
        this.tag = tag;
        this.uri = uri;
        this.gaSource = gaSource;
    }
}
