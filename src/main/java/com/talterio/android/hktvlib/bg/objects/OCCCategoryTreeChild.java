/*
 * Holds a category name, a query string and a product count.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCCategoryTreeChild {
    public String name;
    public String query;
    public int productCount;

    public OCCCategoryTreeChild() {
    }
}
