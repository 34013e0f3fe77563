/*
 * Holds a name string and a query string as public fields.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCCategoryHistroy {
    public String name;
    public String query;

    public OCCCategoryHistroy() {
    }
}
