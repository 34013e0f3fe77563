/*
 * Sealed exceptions that report misuse of Insights setup; each subclass passes a fixed text that
 * message returns unchanged.
 */
package com.algolia.instantsearch.insights

public sealed class InsightsException(private val text: String) : Exception(text) {
    override val message: String
        get() = text

    public class IndexNotRegistered : InsightsException("You need to call Insights.register before Insights.shared")

    public class NoUserToken : InsightsException("You need to set Insights.userToken first.")
}
