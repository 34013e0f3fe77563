/*
 * Plain data for a shop entry. The boxed isActive field can also hold null.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCLittleMallShops {

    public String handle;
    public String nameZh;
    public Boolean isActive;
    public String icon;
    public String code;

}
