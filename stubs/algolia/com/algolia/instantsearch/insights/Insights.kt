/*
 * Stand-in for Algolia InstantSearch Insights for Android (com.algolia:instantsearch-insights-android),
 * which the registry doesn't serve. Each registered index gets an Insights that sends click and
 * conversion events, linked to the search's queryID, as {"events":[...]} POSTed to /1/events of the
 * host named by the system property "algolia.host" when it is set, else https://insights.algolia.io.
 * Events are sent on a background thread; events whose send fails stay queued and go with the next.
 */
package com.algolia.instantsearch.insights

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class Insights internal constructor(
    private val appId: String,
    private val apiKey: String,
    val indexName: String,
    private val configuration: Configuration,
) {

    /** Connection settings, and the user token that events carry until [userToken] is set. */
    class Configuration @JvmOverloads constructor(
        val connectTimeoutInMilliseconds: Int,
        val readTimeoutInMilliseconds: Int,
        val defaultUserToken: String? = null,
    )

    /** The user the events are sent for. */
    var userToken: String? = configuration.defaultUserToken

    private val pending = ArrayList<JSONObject>()

    fun clickedAfterSearch(eventName: String, queryId: String, objectIDs: EventObjects.IDs, positions: List<Int>) {
        send(
            event("click", eventName, queryId, objectIDs)
                .put("positions", JSONArray(positions)),
        )
    }

    fun convertedAfterSearch(eventName: String, queryId: String, objectIDs: EventObjects.IDs) {
        send(event("conversion", eventName, queryId, objectIDs))
    }

    private fun event(type: String, eventName: String, queryId: String, objectIDs: EventObjects.IDs): JSONObject {
        val token = userToken ?: throw InsightsException.NoUserToken()
        return JSONObject()
            .put("eventType", type)
            .put("eventName", eventName)
            .put("index", indexName)
            .put("userToken", token)
            .put("timestamp", System.currentTimeMillis())
            .put("queryID", queryId)
            .put("objectIDs", JSONArray(objectIDs.list))
    }

    private fun send(event: JSONObject) {
        synchronized(pending) { pending.add(event) }
        sender.execute { flush() }
    }

    private fun flush() {
        val batch = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        if (batch.isEmpty()) return
        try {
            post(JSONObject().put("events", JSONArray(batch)))
        } catch (e: IOException) {
            Log.w(TAG, "events for $indexName not sent, kept for the next send", e)
            synchronized(pending) { pending.addAll(0, batch) }
        }
    }

    private fun post(body: JSONObject) {
        val connection = URL(host() + "/1/events").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = configuration.connectTimeoutInMilliseconds
            connection.readTimeout = configuration.readTimeoutInMilliseconds
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.setRequestProperty("X-Algolia-Application-Id", appId)
            connection.setRequestProperty("X-Algolia-API-Key", apiKey)
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            when {
                status / 100 == 2 -> connection.inputStream.close()
                // The server refused these events (a bad event, a wrong key): sending them again won't help.
                status / 100 == 4 -> Log.w(TAG, "events for $indexName refused: HTTP $status")
                else -> throw IOException("HTTP $status")
            }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TAG = "Insights"
        private val sender = Executors.newSingleThreadExecutor()

        private fun host(): String =
            System.getProperty("algolia.host")?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: "https://insights.algolia.io"

        @JvmStatic
        fun register(
            context: Context,
            appId: String,
            apiKey: String,
            indexName: String,
            configuration: Configuration,
        ): Insights {
            return Insights(appId, apiKey, indexName, configuration)
        }
    }
}
