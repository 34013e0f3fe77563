/*
 * Keeps the app's display language in step with the stored language preference: English when the
 * stored value matches LanguageEnum.English, Traditional Chinese otherwise. getLocaleContext reads
 * that preference, pushes the chosen language into HKTVLib and the JVM default locale, and applies
 * it to the context's resources. setLocaleByCode writes the preference first, so a later
 * getLocaleContext call picks up the new choice. The isEnglish, isTraditionalChinese and
 * getTargetLangEnum helpers read only HKTVLib's current language.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.Locale;

public class LocaleUtils {
    public static final String OCC_ZH = "zh";
    public static final String OCC_EN = "en";
    public static final String OTT_ZH = "zh-Hant";
    public static final String OTT_EN = "en";

    /**
     * Any stored value other than English gives Traditional Chinese, and that includes an unset
     * preference. Returns null for a null context and the same context when it has no resources.
     * Otherwise it updates those resources in place and also returns a new context built from the
     * same configuration.
     */
    public static Context getLocaleContext(Context mContext) {
        if (mContext == null) return null;

        Locale currentLocale;
        if (HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.TraditionalChinese.toString()).equals(LanguageEnum.English.toString())) {
            currentLocale = Locale.ENGLISH;
            HKTVLib.setLanguage(LanguageEnum.English);
        } else {
            currentLocale = Locale.TRADITIONAL_CHINESE;
            HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
        }
        Locale.setDefault(currentLocale);

        Resources mResources = mContext.getResources();
        if (mResources == null) return mContext;

        Configuration mConfiguration = mResources.getConfiguration();
        mConfiguration.setLocale(currentLocale);
        mResources.updateConfiguration(mConfiguration, mResources.getDisplayMetrics());
        return mContext.createConfigurationContext(mConfiguration);
    }

    /**
     * Works as a toggle: English gives Traditional Chinese, Traditional Chinese gives English, and
     * any other language falls back to English.
     */
    public static LanguageEnum getTargetLangEnum() {
        if (HKTVLib.getLanguage().toString().equals(LanguageEnum.English.toString())) {
            return LanguageEnum.TraditionalChinese;
        } else if (HKTVLib.getLanguage().toString().equals(LanguageEnum.TraditionalChinese.toString())) {
            return LanguageEnum.English;
        }
        return LanguageEnum.English;
    }

    /**
     * Gives false rather than failing when HKTVLib has no language set.
     */
    public static boolean isEnglish() {
        return HKTVLib.getLanguage() != null ? LanguageEnum.English.equalsName(HKTVLib.getLanguage().toString()) : false;
    }

    public static boolean isTraditionalChinese() {
        return HKTVLib.getLanguage() != null ? LanguageEnum.TraditionalChinese.equalsName(HKTVLib.getLanguage().toString()) : false;
    }

    /**
     * The code is saved as the preference before anything else. HKTVLib is updated only for an
     * exact English or Traditional Chinese code, but any other stored code is later read as
     * Traditional Chinese by getLocaleContext. Resources are not touched here.
     */
    public static void setLocaleByCode(Context context, String code) {
        if (context == null) return;

        HKTVmallPreference.set(HKTVmallPreference.KEY_LANGUAGE, code);
        HKTVmallPreference.commit();

        Locale currentLocale;
        if (code.equals(LanguageEnum.English.toString())) {
            currentLocale = Locale.ENGLISH;
        } else {
            currentLocale = Locale.TRADITIONAL_CHINESE;
        }

        if (code.equals(LanguageEnum.English.toString())) {
            HKTVLib.setLanguage(LanguageEnum.English);
        } else if (code.equals(LanguageEnum.TraditionalChinese.toString())) {
            HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
        }
    }
}
