/*
 * Keeps a static registry of typeface collections keyed by language. setTypeface stores or
 * replaces the collection for a language, and getTypeface picks the regular, bold, italic or
 * bold-italic variant from it by Typeface style constant. createTypeface loads a font from the app
 * assets, returning null and logging the supported variation names when loading fails.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.HashMap;

public class TypefaceUtils {
    private static final String TAG = "TypefaceUtils";
    /**
     * Shared by the whole process; a second setTypeface call for the same language replaces the
     * earlier collection.
     */
    private static HashMap<LanguageEnum, TypefaceCollection> MTYPEFACES = new HashMap<>();
    public enum SupportedTypefaceVariation {
        Regular,
        Bold,
        It,
        BoldIt
    }

    /**
     * On failure the log lists every SupportedTypefaceVariation name joined by commas, giving
     * "Regular,Bold,It,BoldIt", and null is returned.
     */
    private static Typeface createTypeface(final Context context, String path) {
        Typeface tf = null;

        try {
            LogUtils.d("typeface", path);
            tf = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            String vars = "";
            for (SupportedTypefaceVariation item : SupportedTypefaceVariation.values()) {
                // The first pass sees the literal "" and adds no comma; after the first
                // concatenation vars is a non-empty string, so later passes add one.
                if (vars != "") {
                    vars += ",";
                }
                vars += item.toString();
            }
            LogUtils.e(TAG, String.format("Typeface variation \"%s\" not found, variation supported : \"%s\"", path, vars));
        }
        return tf;
    }

    /**
     * An unknown language returns null. Typeface.NORMAL or any unrecognised style returns the
     * regular variant. For BOLD, ITALIC or BOLD_ITALIC the chosen variant replaces regular even if
     * it is null, with no fallback.
     */
    public static Typeface getTypeface(LanguageEnum key, int style) {
        Typeface typeface = null;

        if (MTYPEFACES == null) {
            return null;
        }
        TypefaceUtils.TypefaceCollection collection = MTYPEFACES.get(key);
        if (collection == null) {
            return typeface;
        }

        typeface = TypefaceCollection.getRegular(collection);

        if (style == Typeface.BOLD) {
            typeface = TypefaceCollection.getBold(collection);
        } else if (style == Typeface.ITALIC) {
            typeface = TypefaceCollection.getIt(collection);
        } else if (style == Typeface.BOLD_ITALIC) {
            typeface = TypefaceCollection.getBoldIt(collection);
        }

        return typeface;
    }

    /**
     * Holds the four variants of one language; the static getters are package-private, so callers
     * outside this package reach them only through getTypeface.
     */
    public static class TypefaceCollection {
        private Typeface mTypeface;
        private Typeface mTypefaceBold;
        private Typeface mTypefaceIt;
        private Typeface mTypefaceBoldIt;


        static Typeface getRegular(TypefaceUtils.TypefaceCollection typefaceCollection) {
            return typefaceCollection.mTypeface;

        }

        static Typeface getBold(TypefaceUtils.TypefaceCollection typefaceCollection) {
            return typefaceCollection.mTypefaceBold;

        }

        static Typeface getIt(TypefaceUtils.TypefaceCollection typefaceCollection) {
             return typefaceCollection.mTypefaceIt;

        }

        static Typeface getBoldIt(TypefaceUtils.TypefaceCollection typefaceCollection) {
            return typefaceCollection.mTypefaceBoldIt;

        }

    }


    public static void setTypeface(LanguageEnum key, TypefaceUtils.TypefaceCollection typefaceCollection) {
        MTYPEFACES.put(key, typefaceCollection);
    }

    /**
     * The context argument is not used.
     */
    public TypefaceUtils(Context context) {

    }

}
