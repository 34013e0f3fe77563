/*
 * Holds one string constant: a fixed epoch-millisecond instant formatted when the class loads,
 * using the device's default locale and time zone, so the same build can show different text on
 * devices in different time zones.
 */
package com.talterio.android.hktvmall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BuildInfo {

    /**
     * Build time, formatted as "yy.MM.dd HH:mm".
     */
    public static final String buildDate = new SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(new Date(1763045818424l));

}
