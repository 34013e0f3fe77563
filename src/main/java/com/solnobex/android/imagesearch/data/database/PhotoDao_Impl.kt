/*
 * Implements PhotoDao on a RoomDatabase. Each write runs one SQL statement inside a transaction
 * through CoroutinesRoom. Both reads share readAll, which maps every row of photos, newest first,
 * into a PhotoEntity. getAllPhotos runs readAll again whenever the photos table changes.
 */
package com.solnobex.android.imagesearch.data.database

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room's code for PhotoDao, written out by hand: the statements of the DAO's queries on the
 * `photos` table. Writes run in a transaction, so the invalidation tracker refreshes the flow.
 */
@Suppress("ClassName")
class PhotoDao_Impl(private val db: RoomDatabase) : PhotoDao {

    override suspend fun insert(photo: PhotoEntity) {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                // The id column is left out, so SQLite's autoincrement assigns the new row's id
                // and the entity's own id is not used.
                db.openHelper.writableDatabase.execSQL(
                    "INSERT INTO `photos` (`fileName`,`path`,`timestamp`) VALUES (?,?,?)",
                    arrayOf<Any?>(photo.fileName, photo.path, photo.timestamp)
                )
            }
        })
    }

    /**
     * The false means the read is not run in a transaction; the flow runs readAll again each time
     * the photos table is invalidated.
     */
    override fun getAllPhotos(): Flow<List<PhotoEntity>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("photos"), Callable { readAll() })

    override suspend fun getAllPhotosOnce(): List<PhotoEntity> =
        CoroutinesRoom.execute(db, false, Callable { readAll() })

    override suspend fun deleteAllPhotos() {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction { db.openHelper.writableDatabase.execSQL("DELETE FROM `photos`") }
        })
    }

    override suspend fun deletePhotosByIds(ids: List<Long>) {
        // Returns at once for an empty list, without touching the database.
        if (ids.isEmpty()) return
        // One placeholder per id: three ids give "?,?,?", and these are bound in order to the
        // array below.
        val placeholders = ids.joinToString(",") { "?" }
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                db.openHelper.writableDatabase.execSQL(
                    "DELETE FROM `photos` WHERE `id` IN ($placeholders)",
                    ids.toTypedArray<Any?>()
                )
            }
        })
    }

    private fun readAll(): List<PhotoEntity> {
        val cursor: Cursor = db.query(SimpleSQLiteQuery("SELECT * FROM `photos` ORDER BY `timestamp` DESC"), null)
        return cursor.use {
            // Column indexes are looked up once by name, before the loop; a missing column throws
            // IllegalArgumentException.
            val id = it.getColumnIndexOrThrow("id")
            val fileName = it.getColumnIndexOrThrow("fileName")
            val path = it.getColumnIndexOrThrow("path")
            val timestamp = it.getColumnIndexOrThrow("timestamp")
            val photos = ArrayList<PhotoEntity>(it.count)
            while (it.moveToNext()) {
                photos.add(PhotoEntity(it.getLong(id), it.getString(fileName), it.getString(path), it.getLong(timestamp)))
            }
            photos
        }
    }
}
