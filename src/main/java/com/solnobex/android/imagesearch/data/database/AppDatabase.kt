package com.solnobex.android.imagesearch.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solnobex.android.imagesearch.data.entity.PhotoEntity

/**
 * The image search's own Room database (the taken photos), one per process. Room's code for it is
 * AppDatabase_Impl.
 */
@Database(entities = [PhotoEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun photoDao(): PhotoDao

    companion object {
        /**
         * Volatile so the instance built under the lock is seen by the threads that skip it.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            // No migrations: changing PhotoEntity needs a higher version and a migration, or Room
            // fails on an existing file. Queries on the main thread throw.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "image_search.db")
                .build()
                .also { instance = it }
        }
    }
}
