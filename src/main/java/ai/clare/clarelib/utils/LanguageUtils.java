package ai.clare.clarelib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language the chat bot talks in, as the index MessageWrapper sends: 0 English (en-us),
 * 1 Simplified Chinese (zh-cn), 2 Traditional Chinese (zh-hk).
 */
public final class LanguageUtils {
    public static final int ENGLISH = 0;
    public static final int SIMPLIFIED_CHINESE = 1;
    public static final int TRADITIONAL_CHINESE = 2;

    /**
     * Until setLanguage is called, the bot talks in Traditional Chinese.
     */
    private static int sLanguage = TRADITIONAL_CHINESE;

    private LanguageUtils() {
    }

    public static int getLanguage() {
        return sLanguage;
    }

    public static void setLanguage(int language) {
        // Any int is stored unchecked, including -1 from getLanguageId.
        sLanguage = language;
    }

    /** The index of a language name ("en", "en-us", "zh-cn", "zh-hk", "zh-tw" ...), or -1. */
    public static int getLanguageId(String language) {
        if (language == null) return -1;
        // "ZH_TW" becomes "zh-tw", which maps to 2.
        String name = language.toLowerCase(Locale.ROOT).replace('_', '-');
        if (name.startsWith("en")) return ENGLISH;
        // Only these three names are Simplified. Every other zh name, plain "zh" included, falls
        // to Traditional, so this check must come before the next one.
        if (name.equals("zh-cn") || name.equals("zh-hans") || name.equals("zh-sg")) return SIMPLIFIED_CHINESE;
        if (name.startsWith("zh")) return TRADITIONAL_CHINESE;
        return -1;
    }

    /** The indexes of the names that are recognised, in the given order. */
    public static List<Integer> getLanguageIds(List<String> languages) {
        List<Integer> ids = new ArrayList<>();
        if (languages == null) return ids;
        for (String language : languages) {
            int id = getLanguageId(language);
            // Unknown names are dropped; duplicates are kept in their order.
            if (id >= 0) ids.add(id);
        }
        return ids;
    }
}
