/*
 * Models one date bucket in a filter list: a date string and a count come from JSON, and a
 * selected flag, display name and code are derived locally. preSetNameCodeSelectData fills all
 * three derived fields in one call. The chosen entry is labelled "Latest" or "最新", and other
 * entries get an "updated at" label built from the date in the current HKTVLib language. The date
 * must be set before that call, because both private helpers run a regex on it.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DateBean {
    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("date")
    private String date;

    private boolean selected;

    private String code;

    private String name;

    public String getDate() {
        return date;
    }

    /**
     * Finds the first run shaped dddd-dd-dd anywhere in the string and returns it with slashes, so
     * a value beginning "dddd-dd-ddT..." becomes "dddd/dd/dd". It returns "" when nothing matches
     * and throws NullPointerException when the date is null.
     */
    private String getDate(String date) {
        String selected_date_str = "";
        Pattern pattern_date = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Matcher matcher_date = pattern_date.matcher(date);
        if (matcher_date.find()) selected_date_str = matcher_date.group(0).replace("-", "/");
        return selected_date_str;
    }

    /**
     * This uses the same match as getDate(String) but keeps the dashes, so the code stays
     * "dddd-dd-dd" while the display name uses slashes.
     */
    private String getCodeDate(String date) {
        String selected_date_str = "";
        Pattern pattern_date = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Matcher matcher_date = pattern_date.matcher(date);
        if (matcher_date.find()) selected_date_str = matcher_date.group(0);
        return selected_date_str;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    /**
     * Any language other than "en" gets the Chinese suffix form. If the date holds no dddd-dd-dd
     * run, the English result is just "Updated at " with nothing after it.
     */
    public String getDateName() {
        if (HKTVLib.getLanguage().equalsName("en"))
            return "Updated at " + getDate(getDate());
        else
            return getDate(getDate()) + "更新";
    }

    public String getLatestName() {
        if (HKTVLib.getLanguage().equalsName("en"))
            return "Latest";
        else
            return "最新";
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    // 對dateBean預設參數的設定
    public void preSetNameCodeSelectData(boolean b) {
        // Only the name and selected flag depend on b. The code below is derived from the date in
        // both branches.
        if (b) {
            setSelected(true);
            setName(getLatestName());
        } else {
            setSelected(false);
            setName(getDateName());
        }
        setCode(getCodeDate(this.getDate()));
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DateBean{" +
                "count=" + count +
                ", date='" + date + '\'' +
                ", selected=" + selected +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
