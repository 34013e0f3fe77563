/*
 * Extends OCCCategoryTreeChild but declares name, query and productCount again, so they hide the
 * parent's fields; a reference of parent type reads the parent's copies.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

public class OCCCategoryTree extends OCCCategoryTreeChild {
    public String id;
    public String name;
    public String query;
    public int productCount;
    public List<OCCCategoryTreeChild> childen;
    public List<OCCCategoryTree> history;

    public OCCCategoryTree() {
    }

}
