package com.talterio.android.hktvlib.bg.objects.occ.common;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Sort option for questions, with names in two languages.
 */
public class QuestionSorting {
    @SerializationFlags
    @FieldAlias("code")
    private String code;

    @SerializationFlags
    @FieldAlias("zhName")
    private String zhName;

    @SerializationFlags
    @FieldAlias("enName")
    private String enName;

    /**
     * UI selection state. It is not serialized and starts false after parsing.
     */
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
