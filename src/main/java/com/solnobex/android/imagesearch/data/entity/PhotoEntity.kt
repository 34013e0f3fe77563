package com.solnobex.android.imagesearch.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A photo taken in the image search camera: the file it was saved to and when it was taken.
 */
@Entity(tableName = "photos")
data class PhotoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val fileName: String,
    val path: String,
    val timestamp: Long
)
