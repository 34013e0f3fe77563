/*
 * Holds one sorting option read from JSON, made of a code with zhName and enName labels, plus a
 * selection flag.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class QuestionSorting {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("zhName")
    private String zhName;

    @Expose
    @SerializedName("enName")
    private String enName;

    private boolean isSelected = false;

    public String getCode() {
        return code;
    }

    public String getEnName() {
        return enName;
    }

    public String getZhName() {
        return zhName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    /**
     * Includes isSelected, so two options with the same code print differently once one of them is
     * selected.
     */
    @Override
    public String toString() {
        return "QuestionSorting{" +
                "code='" + code + '\'' +
                ", zhName='" + zhName + '\'' +
                ", enName='" + enName + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
