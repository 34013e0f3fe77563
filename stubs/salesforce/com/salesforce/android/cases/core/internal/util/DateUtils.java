/* Stand-in for the Service SDK's cases DateUtils (not served): reads the ISO 8601 dates of the Chatter REST API. */
package com.salesforce.android.cases.core.internal.util;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** The form the API writes, e.g. 2017-03-01T09:30:00.000Z or 2017-03-01T09:30:00.000+0000. */
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX"};

    private DateUtils() {
    }

    /** Returns null for a missing or unreadable date. */
    @Nullable
    public static Date parseDate(@Nullable String date) {
        if (date == null) {
            return null;
        }
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
