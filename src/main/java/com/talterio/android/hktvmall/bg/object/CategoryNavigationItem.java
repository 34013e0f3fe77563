/*
 * Plain holder of a name and an integer level, with no behaviour.
 */
package com.talterio.android.hktvmall.bg.object;

/**
 * 二級類別頁面上既導航欄中的小按紐
 */

public class CategoryNavigationItem {

    public String name;
    public int level;

}
