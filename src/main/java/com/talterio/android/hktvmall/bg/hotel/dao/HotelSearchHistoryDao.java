/*
 * Declares access to stored hotel search history for Kotlin callers. Methods that take a
 * Continuation and return Object follow the suspend-function convention and produce a single
 * result, while getAllSearchHistory and getCurrentSearchRecord return Flows that callers collect
 * over time.
 */
package com.talterio.android.hktvmall.bg.hotel.dao;

import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data Access Object for hotel search history
 */
public interface HotelSearchHistoryDao {
    
    Object insertSearchHistory(HotelSearchHistoryEntity entity, Continuation<? super Unit> continuation);
    
    Flow<java.util.List<HotelSearchHistoryEntity>> getAllSearchHistory();
    
    Object deleteOldestSearchHistory(Continuation<? super Unit> continuation);
    
    Object clearAllSearchHistory(Continuation<? super Unit> continuation);
    
    /**
     * Resolves to a boxed Integer, because a Continuation's result type must be a reference type.
     */
    Object getSearchHistoryCount(Continuation<? super Integer> continuation);
    
    Object deleteHistoryByDestination(String destinationId, String destinationType, String destinationName, String destinationCode, Continuation<? super Unit> continuation);
    
    Object updateRecord(HotelSearchHistoryEntity entity, Continuation<? super Unit> continuation);
    
    Object getCurrentRecordEntity(Continuation<? super HotelSearchHistoryEntity> continuation);
    
    Object unsetAllCurrentFlags(Continuation<? super Unit> continuation);
    
    Object setCurrentById(long id, Continuation<? super Unit> continuation);
    
    /**
     * Unlike getCurrentRecordEntity, which resolves once, this gives a Flow that callers keep
     * collecting.
     */
    Flow<HotelSearchHistoryEntity> getCurrentSearchRecord();
    
    Object getLatestSearchRecord(Continuation<? super HotelSearchHistoryEntity> continuation);
    
    Object deleteAllHistoryRecords(Continuation<? super Unit> continuation);
}
