package com.salesforce.android.cases.core;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.salesforce.androidsdk.accounts.UserAccount;

import java.util.concurrent.TimeUnit;

/**
 * Immutable settings for the Cases client, built through Builder; every field is fixed at
 * construction.
 */
public class CaseConfiguration {

    private final String communityUrl;

    private final String caseListName;

    private final String createCaseActionName;

    /**
     * In seconds; Builder defaults it to one day, 86400.
     */
    private final long maxAgeForCache;

    private final boolean debug;

    private final boolean pushEnabled;

    /**
     * Meaningful only when pushEnabled is true; otherwise it stays 0.
     */
    private final int notificationIcon;

    private final CaseClientCallbacks callback;

    /**
     * May be null when no account was supplied to the builder.
     */
    @Nullable
    private final UserAccount userAccount;

    private CaseConfiguration(final String communityUrl, final String createCase,
                             final String caseListName, final long maxAgeForCache,
                             final boolean debug, final boolean push, int notificationIcon,
                             final CaseClientCallbacks callback,
                              final @Nullable UserAccount userAccount) {
        this.communityUrl = communityUrl;
        this.createCaseActionName = createCase;
        this.caseListName = caseListName;
        this.maxAgeForCache = maxAgeForCache;
        this.debug = debug;
        this.pushEnabled = push;
        this.notificationIcon = notificationIcon;
        this.callback = callback;
        this.userAccount = userAccount;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public String getCreateCaseActionName() {
        return createCaseActionName;
    }

    public String getCaseListName() {
        return caseListName;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getMaxAgeForCache() {
        return maxAgeForCache;
    }

    public boolean isPushEnabled() { return pushEnabled; }

    public int getNotificationIcon() { return notificationIcon; }

    public CaseClientCallbacks getCaseClientCallbacks() { return callback; }

    public @Nullable UserAccount getUserAccount() { return userAccount; }

    public static class Builder {
        private final String communityUrl;
        private final String createCaseActionName;
        /**
         * TimeUnit.DAYS.toSeconds(1) gives 86400, used unless maxAgeForCache() is called.
         */
        private long maxAgeForCache = TimeUnit.DAYS.toSeconds(1);

        private boolean pushEnabled;
        /**
         * Left null unless caseListName() is called; build() passes it through unchecked.
         */
        private String caseListName;
        private boolean debug;
        private int notificationIcon;
        private CaseClientCallbacks callback;
        private UserAccount userAccount;

        /**
         * The minimum required data for the configuration.
         * @param communityUrl The url, as a string, pointing to the customer community instance of the user
         * @param createCaseActionName The name of the action the client app uses to create a case
         */
        public Builder(final String communityUrl, final String createCaseActionName) {
            this.communityUrl = communityUrl;
            this.createCaseActionName = createCaseActionName;
        }


        /**
         * Builds from the current builder state; the builder may be reused and further changed
         * afterwards.
         */
        public CaseConfiguration build() {
            return new CaseConfiguration(communityUrl, createCaseActionName, caseListName, maxAgeForCache,
                    debug, pushEnabled, notificationIcon, callback, userAccount);
        }

        public Builder caseListName(final String listViewName) {
            this.caseListName = listViewName;
            return this;
        }

        /**
         * Cache time before the internal cache is considered stale, default is 1 day in seconds.
         *
         * @param ageInSeconds Duration after which cache is considered stale and no longer usable.
         * @return this builder reference
         */
        public Builder maxAgeForCache(final long ageInSeconds) {
            // Stored as given; no range check is made, so zero or negative values pass through.
            this.maxAgeForCache = ageInSeconds;
            return this;
        }

        /**
         * Lightweight flag to enable crucial logs.
         *
         * @param enabled If the debug flag should be turned on or off
         * @return this builder reference
         */
        public Builder debug(boolean enabled) {
            this.debug = enabled;
            return this;
        }

        public Builder callbacks(final CaseClientCallbacks callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Enables the client side push components, this enables the client to receive push notifications
         *
         * @param notificationIcon the @DrawableRes int that is small white icon, used when making client side notifications.
         * @return this builder reference
         */
        public Builder enablePush(@DrawableRes final int notificationIcon) {
            // Push can only be switched on here, never off, and always together with an icon.
            this.pushEnabled = true;
            this.notificationIcon = notificationIcon;
            return this;
        }

        /**
         * Associates a user account with the client.
         *
         * @param account the user account, may be null
         * @return this builder reference
         */
        public Builder withUserAccount(final @Nullable UserAccount account) {
            // Passing null clears any account set earlier.
            this.userAccount = account;
            return this;
        }
    }

}
