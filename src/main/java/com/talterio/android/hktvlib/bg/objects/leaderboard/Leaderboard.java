/*
 * Holds one leaderboard entry parsed by Gson: code, description, localized names, query, rank and
 * type. getName picks the display name from the library's current language, preferring the
 * localized variant and falling back to the default name. shortName and typeDescription carry no
 * Gson annotations and, unlike the other fields, are written through setters.
 */
package com.talterio.android.hktvlib.bg.objects.leaderboard;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Top Leaderboard Data Model
 */
public class Leaderboard {

    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "description")
    private String description;

    /**
     * Mapped from the JSON key "name"; getName returns it whenever the language-specific name is
     * not chosen.
     */
    @Expose
    @SerializedName(value = "name")
    private String nameDefault;

    @Expose
    @SerializedName(value = "nameEn")
    private String nameEn;

    @Expose
    @SerializedName(value = "nameZh")
    private String nameZh;

    @Expose
    @SerializedName(value = "query")
    private String query;

    /**
     * Stays 0 when the payload omits rank, as the Java default for int.
     */
    @Expose
    @SerializedName(value = "rank")
    private int rank;

    @Expose
    @SerializedName(value = "type")
    private String type;

    private String shortName;

    private String typeDescription;

    public String getCode() { return this.code; }

    public String getDescription() { return  this.description; }

    public String getName() {
        // Example: with TraditionalChinese selected and nameZh empty, this check fails, the
        // English check fails too, and nameDefault is returned; any other language also ends at
        // nameDefault.
        if (HKTVLib.getLanguage() == LanguageEnum.TraditionalChinese && !StringUtils.isNullOrEmpty(nameZh))
            return nameZh;

        if (HKTVLib.getLanguage() == LanguageEnum.English && !StringUtils.isNullOrEmpty(nameEn))
            return nameEn;

        return nameDefault;
    }

    public String getQuery() { return this.query; }

    public int getRank() { return this.rank; }

    public String getShortName() {
        return shortName;
    }

    public String getType() { return this.type; }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

}
