/*
 * Keeps app settings and cached lists in one Preferences DataStore, exposing reads as Flows and
 * writes as suspend functions. Each read wraps dataStore.data in its own flow type. Each write
 * goes through edit, either with a writer object or by changing keys inline. Cashback lists are
 * stored as Gson JSON strings, and read-post records are stored with the shared kotlinx json
 * instance. The store is looked up lazily from HKTVmall.getInstance(), so it is first resolved on
 * the first read or write.
 */
package com.talterio.android.hktvmall.main

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo
import com.talterio.android.hktvmall.bg.model.user.MyPageReadPostRecords
import com.talterio.android.hktvmall.bg.utils.toIsoString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import java.time.ZonedDateTime

object HKTVmallDataStore {
    /**
     * Upper bound for the recently viewed list; addCashBackRecentlyViewedLogo applies it after
     * removing duplicates.
     */
    private const val RECENTLY_VIEWED_FEATURED_LOGO_MAX_SIZE = 100

    /**
     * The preferencesDataStore delegate keeps one instance per process for this name, since two
     * DataStores on the same file cannot coexist.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "com.talterio.android.hktvmall"
    )

    /**
     * Lazy, so the application instance is fetched on first use rather than when the object is
     * initialised.
     */
    private val dataStore: DataStore<Preferences> by lazy {
        HKTVmall.getInstance().dataStore
    }

    internal val json = JsonCreator.defaultJson()

    internal val prefsCashBackRecentlyViewedLogos = stringPreferencesKey("KEY_CASHBACK_RECENTLY_VIEWED_LOGOS")
    internal val prefsCashbackBusinessDirectoryCollection = stringPreferencesKey("KEY_CASHBACK_BUSINESS_DIRECTORY_COLLECTION")
    internal val myPageReadPostRecordsPrefKey = stringPreferencesKey("myPageReadPostRecords")
    /**
     * Built once, but each collector starts its own collection of dataStore.data.
     */
    val myPageReadPostRecords: Flow<MyPageReadPostRecords?> = flow {
        dataStore.data.collect(MyPageReadPostRecordsCollector(this))
    }

    internal val cashbackPageLastTimeShowTimeStampPrefKey = longPreferencesKey("cashbackPageLastTimeShowTimeStamp")
    internal val isMyPageOnboardingShowPrefKey = booleanPreferencesKey("isMyPageOnboardingShow")

    internal val isFpsWithdrawalBiometricRequestPermissionShowPrefKey = booleanPreferencesKey("isFpsWithdrawalBiometricRequestPermissionShow")
    internal val isUserAllowFpsWithdrawalWithBiometricPrefKey = booleanPreferencesKey("isUserAllowFpsWithdrawalWithBiometricPrefKey")

    internal val hotelMarkupAmountMappingCreateTimePrefKey = stringPreferencesKey("hotelMarkupAmountMappingCreateTime")

    // getters
    val cashbackBusinessDirectoryCollection: Flow<List<String>>
        get() = BusinessDirectoryCollectionFlow(dataStore.data)

    val cashbackPageLastTimeShowTimeStamp: Flow<Long>
        get() = CashbackPageLastShowTimeStampFlow(dataStore.data)

    // on boarding
    val isMyPageOnboardingShow: Flow<Boolean>
        get() = MyPageOnboardingShowFlow(dataStore.data)

    val isFpsWithdrawalBiometricRequestPermissionShow: Flow<Boolean>
        get() = FpsWithdrawalBiometricPermissionShowFlow(dataStore.data)

    val isUserAllowFpsWithdrawalWithBiometric: Flow<Boolean>
        get() = FpsWithdrawalBiometricAllowFlow(dataStore.data)

    // remove from my fav collection
    suspend fun removeFromMyFavCollection(logoBusinessId: String) {
        // edit runs as one atomic read-modify-write, so concurrent removals cannot overwrite each
        // other's result.
        dataStore.edit {
            // nothing is written when no collection can be read
            val oldList = Gson().fromJson(it[prefsCashbackBusinessDirectoryCollection], Array<String>::class.java)
                ?: return@edit
            // Drops every entry equal to the id; an id that is not present still rewrites the same
            // list.
            val newList = oldList.filter { item -> item != logoBusinessId }
            it[prefsCashbackBusinessDirectoryCollection] = Gson().toJson(newList)
        }
    }

    // recently viewed
    val cashBackRecentlyViewedLogos: Flow<List<RecentlyViewedFeaturedLogo>?>
        get() = RecentlyViewedLogosFlow(dataStore.data)

    suspend fun addCashBackRecentlyViewedLogo(logo: RecentlyViewedFeaturedLogo) {
        dataStore.edit {
            // A missing key starts from an empty array, so the first add stores a one-item list.
            val oldLogos = it[prefsCashBackRecentlyViewedLogos]?.let { str ->
                Gson().fromJson(str, Array<RecentlyViewedFeaturedLogo>::class.java)
            } ?: arrayOf()
            val newList = oldLogos.toMutableList()
                .apply {
                    // Inserting at the front and then deduplicating moves a revisited logo to the
                    // top. For example, [A, B, C] plus B gives [B, A, B, C], and distinctBy keeps
                    // the first B, giving [B, A, C].
                    add(0, logo)
                }
                .distinctBy {
                    it.businessId
                }
                .take(RECENTLY_VIEWED_FEATURED_LOGO_MAX_SIZE)

            // The whole list is rewritten on every add.
            it[prefsCashBackRecentlyViewedLogos] = Gson().toJson(newList)
        }
    }

    // on boarding
    suspend fun setIsMyPageOnboardingShow(isShow: Boolean) {
        dataStore.edit(MyPageOnboardingShowWriter(isShow))
    }

    suspend fun setIsFpsWithdrawalBiometricRequestPermissionShow(isShow: Boolean) {
        dataStore.edit(FpsWithdrawalBiometricPermissionShowWriter(isShow))
    }

    suspend fun setIsUserAllowFpsWithdrawalWithBiometricPrefKey(isAllow: Boolean) {
        dataStore.edit(FpsWithdrawalBiometricAllowWriter(isAllow))
    }

    suspend fun setCashbackPageLastTimeShowTimeStamp(value: Long) {
        dataStore.edit {
            it[cashbackPageLastTimeShowTimeStampPrefKey] = value
        }
    }

    val hotelMarkupAmountMappingCreateTime: Flow<ZonedDateTime?>
        get() = HotelMarkupMappingCreateTimeFlow(dataStore.data)

    suspend fun setHotelPriceMarkupMappingCreateTime(value: ZonedDateTime) {
        dataStore.edit {
            // Stored as an ISO string rather than a long, so the read side has to parse it back
            // into a ZonedDateTime.
            it[hotelMarkupAmountMappingCreateTimePrefKey] = value.toIsoString()
        }
    }

    suspend fun setMyPageReadPostRecords(value: MyPageReadPostRecords) {
        dataStore.edit(MyPageReadPostRecordsWriter(value))
    }

    /**
     * A null id removes the whole record. An id removes only that group's entry from lastReadMap.
     * If nothing is stored, nothing is written.
     */
    suspend fun clearMyPageReadPostRecords(postGroupId: Int? = null) {
        LogUtils.d(TAG, "clearMyPageReadPostRecords called with postGroupId: $postGroupId")
        // passing a null postGroupId represents needed to clear all data
        dataStore.edit { prefs ->
            if (postGroupId == null) {
                prefs.remove(myPageReadPostRecordsPrefKey)
            } else {
                prefs[myPageReadPostRecordsPrefKey]?.let {
                    var oldData = json.decodeFromString(MyPageReadPostRecords.serializer(), it)
                    // Map minus key returns a new map without that key; an unknown id leaves the
                    // map unchanged, but it is still re-encoded and written.
                    oldData = oldData.copy(lastReadMap = oldData.lastReadMap - postGroupId)
                    prefs[myPageReadPostRecordsPrefKey] = json.encodeToString(MyPageReadPostRecords.serializer(), oldData)
                }
            }
        }
    }
}

/**
 * File-level log tag used by clearMyPageReadPostRecords.
 */
private const val TAG = "HKTVmallDataStore"
