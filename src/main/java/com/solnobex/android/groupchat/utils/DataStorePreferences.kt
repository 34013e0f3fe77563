/*
 * Keeps group-chat settings in one Jetpack Preferences DataStore: two user-id sets, a host string,
 * a comma-joined domain whitelist, an MQTT JWT map stored as Gson JSON, and a link-preview cache
 * stored as a single JSON object. Each getter reads one current snapshot with first() instead of
 * observing changes, and each setter writes through edit. Every cache operation decodes the whole
 * JSON map, and put and prune re-encode and rewrite all of it.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.linkpreview.UrlExtractResult as LinkPreviewCacheEntry
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DataStorePreferences(val context: Context) {

    // Link preview cache entries expire after one day (milliseconds)
    private val cacheTtl = 24 * 60 * 60 * 1000
    companion object {
        /**
         * Declared once in the companion, so every DataStorePreferences instance shares the same
         * store file.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "group_chat_user_pref")

        internal val userIdsKey = stringSetPreferencesKey("user_Ids")
        internal val customerUserIdsKey = stringSetPreferencesKey("customer_user_Ids")
        internal val domainWhitelistKey = stringPreferencesKey("domain_whitelist")
        internal val mqttJwtKey = stringPreferencesKey("mqtt_jwt")
        internal val groupChatHostKey = stringPreferencesKey("group_chat_host")
        internal val linkPreviewCacheKey = stringPreferencesKey("link_preview_cache")
    }

    /**
     * Returns null when the key has never been set, not an empty set.
     */
    suspend fun getUserIds(): Set<String>? = context.dataStore.data.map {
        it[userIdsKey]
    }.first()

    suspend fun getCustomerUserIds(): Set<String>? = context.dataStore.data.map {
        it[customerUserIdsKey]
    }.first()

    suspend fun getGroupChatHost(): String? = context.dataStore.data.map {
        it[groupChatHostKey]
    }.first()


    suspend fun setUserIds(userIds: Set<String>) {
        context.dataStore.edit { preferences ->
            preferences[userIdsKey] = userIds
        }
    }

    suspend fun setGroupChatHost(host: String) {
        context.dataStore.edit { preferences ->
            preferences[groupChatHostKey] = host
        }
    }

    suspend fun setCustomerUserIds(userIds: Set<String>) {
        context.dataStore.edit { preferences ->
            preferences[customerUserIdsKey] = userIds
        }
    }

    /**
     * Decodes the JSON written by setMqttJwt back into nested maps; yields null when no JWT is
     * stored.
     */
    suspend fun getMqttJwt(): LinkedTreeMap<String, LinkedTreeMap<String, String>>? = context.dataStore.data.map { preferences ->
        val jwtJson = preferences[mqttJwtKey]
        if (jwtJson != null) {
            // The anonymous TypeToken subclass supplies the reified type that Gson needs to build
            // LinkedTreeMap.
            Gson().fromJson<LinkedTreeMap<String, LinkedTreeMap<String, String>>>(jwtJson, MqttJwtMapTypeToken().type)
        } else {
            null
        }
    }.first()

    suspend fun getDomainWhitelist(): List<String> {
        val domains = context.dataStore.data.map { preferences ->
            preferences[domainWhitelistKey]
        }.first()
        // Removes duplicates after splitting; for example, "a.com,b.com,a.com" becomes [a.com,
        // b.com]. A missing key gives an empty list.
        return domains?.split(",")?.distinct() ?: emptyList()
    }

    suspend fun setMqttJwt(jwt: LinkedTreeMap<String, LinkedTreeMap<String, String>>) {
        context.dataStore.edit { preferences ->
            preferences[mqttJwtKey] = Gson().toJson(jwt)
        }
    }

    suspend fun setDomainWhitelist(domains: List<String>) {
        // Deduplicates before joining; for example, [x.org, x.org, y.org] is stored as
        // "x.org,y.org".
        val joined = domains.distinct().joinToString(",")
        context.dataStore.edit { preferences ->
            preferences[domainWhitelistKey] = joined
        }
    }

    private suspend fun getLinkPreviewCacheMap(): Map<String, LinkPreviewCacheEntry> {
        // A missing key falls back to "{}" and so decodes to an empty map.
        val json = context.dataStore.data.map { it[linkPreviewCacheKey] ?: "{}" }.first()
        val type = object : com.google.gson.reflect.TypeToken<Map<String, LinkPreviewCacheEntry>>() {}.type
        // Any parse failure or null result is treated as an empty cache, so the next put replaces
        // the stored JSON outright.
        return try {
            com.google.gson.Gson().fromJson(json, type) ?: mapOf()
        } catch (e: Exception) {
            mapOf()
        }
    }

    suspend fun getLinkPreviewCacheEntry(key: String): LinkPreviewCacheEntry? {
        val cache = getLinkPreviewCacheMap()
        val entry = cache[key]
        // A null timestamp counts as 0, which makes the entry expired. An entry written 90,000,000
        // ms ago exceeds 86,400,000 and returns null, but it stays stored until a prune.
        return if (entry != null && System.currentTimeMillis() - (entry.timestamp ?: 0L) <= cacheTtl) entry else null
    }

    /**
     * A repeated key replaces the earlier entry; stale entries are kept until
     * pruneLinkPreviewCache runs.
     */
    suspend fun putLinkPreviewCacheEntry(key: String, entry: LinkPreviewCacheEntry) {
        val cache = getLinkPreviewCacheMap().toMutableMap()
        cache[key] = entry
        val json = com.google.gson.Gson().toJson(cache)
        context.dataStore.edit { it[linkPreviewCacheKey] = json }
    }

    suspend fun pruneLinkPreviewCache() {
        val now = System.currentTimeMillis()
        val cache = getLinkPreviewCacheMap()
        // Uses the same age rule as getLinkPreviewCacheEntry, so an entry this keeps is one that
        // lookup would still return.
        val filtered = cache.filterValues { now - (it.timestamp ?: 0L) <= cacheTtl }
        val json = com.google.gson.Gson().toJson(filtered)
        context.dataStore.edit { it[linkPreviewCacheKey] = json }
    }
}
