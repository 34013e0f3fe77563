/*
 * Supplies the AppDatabase's open helper, invalidation tracker and DAO: createOpenHelper wraps the
 * delegate below in a RoomOpenHelper that creates, drops, validates and opens the photos table,
 * and photoDao hands out one PhotoDao_Impl built on this database.
 */
package com.solnobex.android.imagesearch.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Room's code for the image search AppDatabase, written out by hand in the form the Room compiler
 * gives it: the one `photos` table that PhotoDao_Impl reads and writes.
 */
@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {

    @Volatile
    private var photoDao: PhotoDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The 1 is the schema version, matching the version declared on AppDatabase.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_PHOTOS)
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `photos`")
                // Dropping the table counts as a destructive migration, so each registered
                // callback is told of it.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is stored and the invalidation tracker set up before the callbacks
                // run, so they get an open, tracked database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val existing = TableInfo.read(db, "photos")
                // Only the column count is compared: four columns pass, and any other count fails
                // with the found table in the message.
                return if (existing.columns.size != 4) {
                    RoomOpenHelper.ValidationResult(false, "photos(PhotoEntity).\n Found:\n$existing")
                } else {
                    RoomOpenHelper.ValidationResult(true, null)
                }
            }
        }, "5d1c3e7a9b2f4d6e8a0c2e4f6a8b0d2e", "7f9b1d3e5a7c9e1b3d5f7a9c1e3b5d7f")
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    /**
     * Only the photos table is watched; the empty maps mean there are no shadow tables or views.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "photos")

    override fun clearAllTables() {
        // Throws when called on the main thread.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `photos`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // The checkpoint and VACUUM run even if the delete failed; VACUUM is skipped while an
            // outer transaction is still open, since SQLite can't vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    override fun photoDao(): PhotoDao = photoDao ?: synchronized(this) {
        photoDao ?: PhotoDao_Impl(this).also { photoDao = it }
    }

    private companion object {
        const val CREATE_PHOTOS =
            "CREATE TABLE IF NOT EXISTS `photos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `path` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)"
    }
}
