package com.talterio.android.hktvmall.main

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talterio.android.hktvmall.bg.hotel.dao.HotelPriceMarkupDao
import com.talterio.android.hktvmall.bg.hotel.dao.HotelSearchHistoryDao
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkupEntity
import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchHistoryEntity

/**
 * The app's Room database: the hotel price markups and the hotel search history. Room's code for
 * it is AppDatabase_Impl.
 */
@Database(
    entities = [HotelPriceMarkupEntity::class, HotelSearchHistoryEntity::class],
    version = 1,
    exportSchema = false
)
/**
 * A higher version needs a Migration or a destructive fallback on the builder, or Room throws when
 * it opens a file of an older version.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun hotelPriceMarkupDao(): HotelPriceMarkupDao

    abstract fun hotelSearchHistoryDao(): HotelSearchHistoryDao
}
