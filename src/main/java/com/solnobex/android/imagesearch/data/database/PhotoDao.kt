/*
 * Reads and writes the photos table; both reads order rows by timestamp, and the flow emits again
 * after each change to the table.
 */
package com.solnobex.android.imagesearch.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import kotlinx.coroutines.flow.Flow

/**
 * The taken photos, newest first.
 */
@Dao
interface PhotoDao {
    @Insert
    suspend fun insert(photo: PhotoEntity)

    @Query("SELECT * FROM photos ORDER BY timestamp DESC")
    fun getAllPhotos(): Flow<List<PhotoEntity>>

    @Query("SELECT * FROM photos ORDER BY timestamp DESC")
    suspend fun getAllPhotosOnce(): List<PhotoEntity>

    @Query("DELETE FROM photos")
    suspend fun deleteAllPhotos()

    /**
     * An empty list deletes nothing.
     */
    @Query("DELETE FROM photos WHERE id IN (:ids)")
    suspend fun deletePhotosByIds(ids: List<Long>)
}
