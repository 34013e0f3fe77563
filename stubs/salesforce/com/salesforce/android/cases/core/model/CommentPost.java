/* Stand-in for the Service SDK's cases model CommentPost (not served): a comment posted to a case feed. Only the type is used here. */
package com.salesforce.android.cases.core.model;

public interface CommentPost {
}
