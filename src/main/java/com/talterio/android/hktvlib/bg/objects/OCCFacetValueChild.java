/*
 * Base for facet option nodes. It owns the childList tree that addChild fills and isParent
 * inspects, while subclasses supply code, name, count, query and selection through the abstract
 * getters.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public abstract class OCCFacetValueChild {

    private List<OCCFacetValueChild> childList;

    /**
     * Package-private, with the other constructor private, so only classes in this package can
     * extend it. Every instance starts with an empty ArrayList.
     */
    OCCFacetValueChild() {
        this(new ArrayList<OCCFacetValueChild>());
    }

    private OCCFacetValueChild(List<OCCFacetValueChild> childList) {
        super();
        this.childList = childList;
    }

    public void addChild(OCCFacetValueChild child) {
        childList.add(child);
    }

    public void addChild(List<OCCFacetValueChild> allChild) {
        childList.addAll(allChild);
    }

    public abstract String getCode();

    public abstract int getCount();

    public List<OCCFacetValueChild> getChildList() {
        return childList;
    }

    public abstract String getName();

    public abstract String getQuery();

    /**
     * True once any child has been added through addChild. Subclass lists such as childValues are
     * not counted.
     */
    public boolean isParent() {
        return childList.size() > 0;
    }

    public abstract boolean isSelected();
}
