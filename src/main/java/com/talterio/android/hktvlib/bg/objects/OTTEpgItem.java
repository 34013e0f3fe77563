/*
 * Holds a title and a long start_time, plus a firstOfDate flag that starts out false.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTEpgItem {
    public String title;
    public long start_time;
    public boolean firstOfDate = false;
}
