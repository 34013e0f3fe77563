/*
 * Plain data row holding message text, its colours and a label code.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCCartMessageRow {

    public String bgColor;
    public String fontColor;
    public String labelCode;
    public String message;

}
