/*
 * Extends the common parser with paging state. Subclasses report how many items they hold through
 * getCount and reset through clear. The protected setters record the total item count, the total
 * page count and whether more pages follow, and callers read these back through the public
 * getters.
 */
package com.talterio.android.hktvlib.bg.parser;

import android.os.Bundle;

public abstract class HKTVPaginationParser extends HKTVParser {

    public abstract int getCount();
    public abstract void clear(Bundle bundle);


    /*
    Is has next
     */
    private boolean isHasNext;

    /**
     * Holds whatever the last setHasNext call gave, and is false until then.
     */
    public boolean isHasNext() {
        return isHasNext;
    }

    public void setHasNext(boolean hasNext) {
        isHasNext = hasNext;
    }

    private int mTotal;

    /*
    Set total count
     */
    protected void setTotal(int total) {
        this.mTotal = total;
    }

    /*
    Get total count
     */
    public int getTotal() {
        return mTotal;
    }

    private int mTotalPage;

    /*
    set total page
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    /*
    get TotalPage
     */
    public int getmTotalPage() {
        return mTotalPage;
    }
}
