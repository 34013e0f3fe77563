package com.talterio.android.hktvmall.bg.hotel.repository

import android.content.Context
import com.talterio.android.hktvmall.bg.hotel.dao.HotelSearchHistoryDao
import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity
import com.talterio.android.hktvmall.main.DatabaseProvider
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate
import java.time.ZoneId

/**
 * Holds the DAO from the shared database; the private constructor means callers obtain one
 * instance through getInstance.
 */
class HotelSearchHistoryRepository private constructor(
    private val hotelSearchHistoryDao: HotelSearchHistoryDao
) {
    
    companion object {
        @Volatile
        private var INSTANCE: HotelSearchHistoryRepository? = null
        
        fun getInstance(context: Context): HotelSearchHistoryRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside the lock stops two threads that both saw null from building two
            // repositories.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // Only reached on the first call; later calls ignore the context passed in.
                    val database = DatabaseProvider.getDatabase(context)
                    val instance = HotelSearchHistoryRepository(
                        database.hotelSearchHistoryDao()
                    )
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
    
    // Get the single current search record
    @Deprecated("Use getActiveSearchRecord() instead")
    fun getCurrentSearchRecord(): Flow<HotelSearchRecord?> {
        return getActiveSearchRecord()
    }
    
    // Get all history records (for history list display)
    @Deprecated("Use getSearchHistoryList() instead")
    fun getAllSearchHistory(): Flow<List<HotelSearchRecord>> {
        return getSearchHistoryList()
    }
    
    // Save current search state to the single record
    @Deprecated("Use updateActiveSearchRecord() instead")
    suspend fun updateCurrentRecord(record: HotelSearchRecord) {
        updateActiveSearchRecord(record)
    }
    
    // Save a search record to history (for new search action)
    suspend fun saveToSearchHistory(record: HotelSearchRecord) {
        // Remove any existing history entry for the same destination
        hotelSearchHistoryDao.deleteHistoryByDestination(
            record.destination.name,
            record.destination.prefectureCode,
            record.destination.cityCode,
            record.destination.districtCode
        )
        
        // Insert as new history record
        val historyEntity = record.toEntity()
        // The delete runs first so a repeated search for the same destination leaves one entry,
        // newest timestamp, rather than duplicates.
        hotelSearchHistoryDao.insertSearchHistory(historyEntity)
    }

    // Save a search record to history
    @Deprecated("Use saveToSearchHistory() instead")
    suspend fun insertSearchHistory(record: HotelSearchRecord) {
        saveToSearchHistory(record)
    }
    
    // Clear all search history records (deletes all, then resets current record to defaults)
    suspend fun clearAllSearchHistory() {
        // Delete all history records
        hotelSearchHistoryDao.deleteAllHistoryRecords()
        
        // Reset current record to default values instead of deleting it
        val currentRecord = hotelSearchHistoryDao.getCurrentRecordEntity()
        // With no current record nothing is recreated; the next updateActiveSearchRecord inserts
        // one.
        if (currentRecord != null) {
            // Defaults for the reset record; children ages are cleared to match the empty list
            // here.
            val defaultPaxData = HotelPaxData(1, 2, 0, emptyList())
            val today = LocalDate.now()
            val zoneId = ZoneId.systemDefault()
            // Dates are midnight in the device zone: a reset on a Monday gives check-in Tuesday
            // and check-out Thursday, two nights.
            val defaultDateData = HotelDateData(
                startDate = today.plusDays(1).atStartOfDay(zoneId)
                    .toInstant().toEpochMilli(),
                endDate = today.plusDays(3).atStartOfDay(zoneId)
                    .toInstant().toEpochMilli()
            )
            
            // copy keeps the id, destination and current flag, so the row is updated in place; the
            // destination is only hidden.
            val resetCurrentRecord = currentRecord.copy(
                dateData = defaultDateData,
                paxData = defaultPaxData,
                childrenAges = emptyList(),
                isDestinationHidden = true
            )
            hotelSearchHistoryDao.updateRecord(resetCurrentRecord)
        }
    }
    
    // Clean up old history records
    suspend fun deleteOldestSearchHistory() {
        hotelSearchHistoryDao.deleteOldestSearchHistory()
    }
    
    // Get record count
    suspend fun getSearchHistoryCount(): Int {
        return hotelSearchHistoryDao.getSearchHistoryCount()
    }
    
    // Get the most recent search history record
    suspend fun getLatestSearchRecord(): HotelSearchRecord? {
        return hotelSearchHistoryDao.getLatestSearchRecord()?.toHotelSearchRecord()
    }
    
    // Get the current active search record
    fun getActiveSearchRecord(): Flow<HotelSearchRecord?> {
        // The DAO flow is mapped lazily; no query work happens until the returned flow is
        // collected.
        val currentSearchRecord = hotelSearchHistoryDao.getCurrentSearchRecord()
        return ActiveSearchRecordFlow(currentSearchRecord, this)
    }
    
    // Update the current active search record, or create it if none exists
    suspend fun updateActiveSearchRecord(record: HotelSearchRecord) {
        val currentEntity = hotelSearchHistoryDao.getCurrentRecordEntity()
        if (currentEntity != null) {
            // Reusing the existing id makes updateRecord overwrite that row instead of adding a
            // second current record.
            val updatedEntity = record.toEntity().copy(
                id = currentEntity.id,
                isCurrent = true
            )
            hotelSearchHistoryDao.updateRecord(updatedEntity)
        } else {
            // toEntity leaves the id unset here, so the insert creates a new row marked current.
            val newEntity = record.toEntity().copy(
                isCurrent = true
            )
            hotelSearchHistoryDao.insertSearchHistory(newEntity)
        }
    }
    
    // Get all search history records (for history list page)
    fun getSearchHistoryList(): Flow<List<HotelSearchRecord>> {
        val allSearchHistory = hotelSearchHistoryDao.getAllSearchHistory()
        return HotelSearchRecordListFlow(allSearchHistory, this)
    }
    
    // Set any record as the current active search record
    suspend fun setRecordAsCurrent(recordId: Long) {
        // Clearing every flag before setting one keeps at most one current record; an unknown id
        // leaves none current.
        hotelSearchHistoryDao.unsetAllCurrentFlags()
        hotelSearchHistoryDao.setCurrentById(recordId)
    }
    
    // Convert entity to domain model
    internal fun HotelSearchHistoryEntity.toHotelSearchRecord(): HotelSearchRecord {
        return HotelSearchRecord(
            destination = destination,
            dateData = dateData,
            paxData = paxData,
            childrenAges = childrenAges,
            isDestinationHidden = isDestinationHidden,
            timestamp = timestamp
        )
    }
    
    // Convert domain model to entity, stamped with the current time
    private fun HotelSearchRecord.toEntity(): HotelSearchHistoryEntity {
        return HotelSearchHistoryEntity(
            destination = destination,
            dateData = dateData,
            paxData = paxData,
            childrenAges = childrenAges,
            isDestinationHidden = isDestinationHidden,
            timestamp = System.currentTimeMillis()
        )
    }
}
