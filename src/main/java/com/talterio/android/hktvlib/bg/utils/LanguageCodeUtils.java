/*
 * Maps the current HKTVLib language to the codes each backend (OCC, PI, OTT, Salesforce) expects.
 * English and Traditional Chinese have their own codes, and any other language falls back to the
 * English code. getOCCLangCode and getSalesForceLangCode treat a missing language as Traditional
 * Chinese, while the other getters read the language without a null check.
 */
package com.talterio.android.hktvlib.bg.utils;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.main.HKTVLib;

public class LanguageCodeUtils {


//NOTE: OCC lang key
public static final String OCC_ZH = "zh";
public static final String OCC_EN = "en";

public static final String PI_ZH = "zh-hk";
public static final String PI_EN = "";

//NOTE: OTT lang key
public static final String OTT_ZH = "zh-Hant";
public static final String OTT_EN = "en";

public static final String SALESFORCE_ZH = "zh_TW";
public static final String SALESFORCE_EN = "en_US";


/**
 * Compares enum toString() values, so English gives "en", Traditional Chinese or no language gives
 * "zh", and anything else gives "en".
 */
public static String getOCCLangCode(){

    // if current language is null, set to TC
    String language = HKTVLib.getLanguage()!=null?HKTVLib.getLanguage().toString():LanguageEnum.TraditionalChinese.toString();
    if(language.equals(LanguageEnum.English.toString())){
        return OCC_EN;
    }else if(language.equals(LanguageEnum.TraditionalChinese.toString())){
        return OCC_ZH;
    }else{
        return OCC_EN;
    }
}

    public static String getSalesForceLangCode() {

        // if current language is null, set to TC
        String language = HKTVLib.getLanguage() != null ? HKTVLib.getLanguage().toString() :
                LanguageEnum.TraditionalChinese.toString();
        if (language.equals(LanguageEnum.English.toString())) {
            return SALESFORCE_EN;
        } else if (language.equals(LanguageEnum.TraditionalChinese.toString())) {
            return SALESFORCE_ZH;
        } else {
            return SALESFORCE_EN;
        }
    }

    /**
     * Returns the OCC code of the language that is not current, "zh" for English and "en" for
     * Traditional Chinese, and it needs a language to be set.
     */
    public static String getAnotherOCCLangCode(){

        String language = HKTVLib.getLanguage().toString();
        if(language.equals(LanguageEnum.English.toString())){
            return OCC_ZH;
        }else if(language.equals(LanguageEnum.TraditionalChinese.toString())){
            return OCC_EN;
        }else{
            return OCC_EN;
        }
    }

    /**
     * Needs a language to be set, because HKTVLib.getLanguage() is dereferenced directly.
     */
    public static String getPiLangCode(){
        String language = HKTVLib.getLanguage().toString();
        if(language.equals(LanguageEnum.English.toString())){
            return PI_EN;
        }else if(language.equals(LanguageEnum.TraditionalChinese.toString())){
            return PI_ZH;
        }else{
            return PI_EN;
        }
    }
    public static String getOTTLangCode(){
        String language = HKTVLib.getLanguage().toString();
        if(language.equals(LanguageEnum.English.toString())){
            return OTT_EN;
        }else if(language.equals(LanguageEnum.TraditionalChinese.toString())){
            return OTT_ZH;
        }else{
            return OTT_EN;
        }
    }

    /**
     * Returns false when no language is set, instead of applying the Traditional Chinese default
     * used by the getters.
     */
    public static boolean isEnglish() {
        return HKTVLib.getLanguage() != null ? LanguageEnum.English.equalsName(HKTVLib.getLanguage().toString()) : false;
    }

    public static boolean isTraditionalChinese() {
        return HKTVLib.getLanguage() != null ? LanguageEnum.TraditionalChinese.equalsName(HKTVLib.getLanguage().toString()) : false;
    }

}
