/*
 * Three answers, TRUE, FALSE and NO_COMMENT, which Gson maps by name.
 */
package com.talterio.android.hktvlib.bg.objects.community;

public enum UserRecommendationResult {
    TRUE,
    FALSE,
    NO_COMMENT;
}
