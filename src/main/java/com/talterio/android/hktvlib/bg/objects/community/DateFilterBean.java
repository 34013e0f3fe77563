package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The date filter of the editor-picked reviews: the dates a user can filter by.
 */
public class DateFilterBean {
    /**
     * Null, not empty, when the response has no "date" key.
     */
    @Expose
    @SerializedName("date")
    private List<DateBean> date;

    public List<DateBean> getDate() {
        return date;
    }
}
