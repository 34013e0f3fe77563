/*
 * Keeps a handle to the app-private "media_cache_metadata" shared preferences file, opened when
 * the store is built.
 */
package com.solnobex.android.groupchat.utils

import android.content.Context
import android.content.SharedPreferences

class UploadStateStore(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("media_cache_metadata", Context.MODE_PRIVATE)

    companion object
}
