/*
 * Holds one category button's data. convert copies the id, name, query and product count from a
 * category tree node and marks the button TYPE_NORMAL.
 */
package com.talterio.android.hktvmall.bg.object;

import com.talterio.android.hktvlib.bg.objects.OCCCategoryTree;

/**
 * 二級類別按鈕
 */

public class CategoryButton {

    public static int TYPE_NORMAL = 1;
    public static int TYPE_SPECIAL = 2;

    public int type;
    public String id;
    public String name;
    public String link;
    public String query;
    public int productCount;

    /**
     * Leaves link null, and a null raw node throws.
     */
    public static CategoryButton convert(OCCCategoryTree raw) {
        CategoryButton button = new CategoryButton();
        button.type = TYPE_NORMAL;
        button.id = raw.id;
        button.name = raw.name;
        button.query = raw.query;
        button.productCount = raw.productCount;
        return button;
    }
}
