package com.talterio.android.hktvmall.main

import android.content.Context
import androidx.room.Room

/**
 * One AppDatabase for the whole process, opened on first use with the application context.
 */
object DatabaseProvider {
    private const val DATABASE_NAME = "hktvmall_database"

    @Volatile
    private var INSTANCE: AppDatabase? = null

    @JvmStatic
    fun getDatabase(context: Context): AppDatabase =
        INSTANCE ?: synchronized(this) {
            // Checked again under the lock so two threads never build two databases; build() does
            // not open the file until its first use.
            INSTANCE ?: Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            ).build().also { INSTANCE = it }
        }
}
