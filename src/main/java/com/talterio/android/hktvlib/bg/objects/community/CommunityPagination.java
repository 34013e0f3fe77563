/*
 * Gson model of community paging info read from the "hasNext", "page", "pageSize" and "total"
 * keys, with setters for local changes.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityPagination {

    /**
     * All four fields are primitives, so missing keys leave false or 0 rather than null.
     */
    @Expose @SerializedName("hasNext")
    private boolean mHasNextPage;
    @Expose @SerializedName("page")
    private int mPageNo;
    @Expose @SerializedName("pageSize")
    private int mPageSize;
    /**
     * Filled from the JSON key "total"; getTotalPage returns that raw value unchanged.
     */
    @Expose @SerializedName("total")
    private int mTotalPage;

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }
}
