/*
 * Carries a store id together with its name and index strings, each in an _en and a _zh variant;
 * toString prints all five public fields.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCStoreName {
    public String id;
    public String index_en;
    public String index_zh;
    public String name_en;
    public String name_zh;

    @Override
    public String toString() {
        return "OCCStoreName [id=" + id + ", index_en=" + index_en + ", index_zh=" + index_zh + ", name_en=" + name_en
                + ", name_zh=" + name_zh + "]";
    }

}
