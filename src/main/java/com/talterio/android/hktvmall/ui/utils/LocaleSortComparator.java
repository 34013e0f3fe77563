/*
 * Orders OCCStore objects by the first character of the name, upper-cased, using a Collator picked
 * by a locale mode.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.OCCStore;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LocaleSortComparator implements Comparator<OCCStore> {
    public static final int MODE_EN = 101;
    public static final int MODE_ZH = 100;
    public static final int MODE_CN = 102;

    private Collator mCollator;

    @Override
    public int compare(OCCStore o1, OCCStore o2) {
        // Only one character is compared, so "Apple" and "Avocado" tie; a null store or a null or
        // empty name also compares as equal (0).
        if (o1 != null && o2 != null && !StringUtils.isNullOrEmpty(o1.getName()) && !StringUtils.isNullOrEmpty(o2.getName())) {
            String firstChar1 = o1.getName().toString().substring(0, 1).toUpperCase();
            String firstChar2 = o2.getName().toString().substring(0, 1).toUpperCase();

            return mCollator.compare(firstChar1, firstChar2);
        } else {
            return 0;
        }
    }

    public LocaleSortComparator(int mode) {
        initCollator(mode);
    }

    public Collator getCollator() {
        return mCollator;
    }

    public void setCollator(Collator collator) {
        this.mCollator = collator;
    }

    /**
     * An unknown mode falls back to the English collator, so mCollator is set after construction.
     */
    public void initCollator(int mode) {
        switch (mode) {
            case MODE_EN:
                mCollator = Collator.getInstance(Locale.ENGLISH);
                break;
            case MODE_CN:
                mCollator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                break;
            case MODE_ZH:
                mCollator = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
                break;
            default:
                mCollator = Collator.getInstance(Locale.ENGLISH);
                break;
        }
    }

}
