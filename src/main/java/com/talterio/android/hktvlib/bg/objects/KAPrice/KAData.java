package com.talterio.android.hktvlib.bg.objects.KAPrice;

/**
 * Display data: a colour, a font colour, and long and short names. KAPrice has the same four
 * fields but without SerializedName.
 */
public class KAData {
    private String colorCode;
    private String fontColorCode;
    private String longName;
    private String shortName;

    public String getColorCode() {
        return colorCode;
    }

    public String getFontColorCode() {
        return fontColorCode;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setFontColorCode(String fontColorCode) {
        this.fontColorCode = fontColorCode;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
