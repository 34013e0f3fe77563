package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

/**
 * One category on the my list breadcrumb: its code (sent back when tapped), its name and the
 * number of items in it.
 */
public class SelectedCategoryItem {
    /**
     * All three fields start null. count is held as text and is not parsed here.
     */
    private String code;
    private String name;
    private String count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
