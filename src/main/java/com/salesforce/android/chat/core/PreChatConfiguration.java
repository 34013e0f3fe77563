/*
 * Holds a community URL and a quick action ID, which are only read back through getters once
 * built; instances come from the nested Builder, whose chainable setters fill the values and whose
 * build checks that both were set before copying them in.
 */
package com.salesforce.android.chat.core;

import com.salesforce.android.service.common.utilities.validation.Arguments;

/**
 * Pre-chat configuration holding the community URL and the quick action ID.
 */
public class PreChatConfiguration {

    private String mCommunityUrl;
    private String mQuickActionId;

    /**
     * Package-private, so callers go through Builder.build, which checks both values before this
     * copy runs.
     */
    PreChatConfiguration(Builder builder) {
        this.mCommunityUrl = builder.mCommunityUrl;
        this.mQuickActionId = builder.mQuickActionId;
    }

    /**
     * Service Cloud community URL.
     */
    public String getCommunityUrl() {
        return mCommunityUrl;
    }

    /**
     * ID of the quick action.
     */
    public String getQuickActionId() {
        return mQuickActionId;
    }

    public static class Builder {
        private String mCommunityUrl;
        private String mQuickActionId;

        public Builder quickActionId(String quickActionId) {
            mQuickActionId = quickActionId;
            return this;
        }

        public Builder communityUrl(String communityUrl) {
            mCommunityUrl = communityUrl;
            return this;
        }

        /**
         * Either value left unset (for example communityUrl never called) fails the
         * Arguments.checkNotNull checks, and no configuration is created.
         */
        public PreChatConfiguration build() {
            Arguments.checkNotNull(mCommunityUrl);
            Arguments.checkNotNull(mQuickActionId);

            return new PreChatConfiguration(this);
        }
    }

}
