/*
 * Plain public-field holder: a subscription flag plus lists of Language and SubscriptionChannel
 * entries, each entry with its own selected flag.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class AccountEdm {
    public boolean subscribed;
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated without a null
     * check.
     */
    public List<Language> languages = new ArrayList<>();
    public List<SubscriptionChannel> channels = new ArrayList<>();

    public static class Language {
        public String type;
        public String name;
        public boolean selected;
    }

    public static class SubscriptionChannel {
        public String name;
        public String type;
        public String description;
        public String detail;
        public String barColorCode;
        public String textColorCode;
        public boolean selected;
    }
}
