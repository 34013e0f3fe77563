/*
 * A suspend function of a coroutine scope that ignores the scope and returns compressBitmap's
 * nullable bytes for the held bitmap and context.
 */
package app.imagesearch.ui

import android.content.Context
import android.graphics.Bitmap
import app.imagesearch.compressBitmap
import kotlinx.coroutines.CoroutineScope

internal class BitmapProcessingCoroutine(
        private val bitmap: Bitmap,
        private val context: Context
) : suspend (CoroutineScope) -> ByteArray? {
    override suspend fun invoke(scope: CoroutineScope): ByteArray? = bitmap.compressBitmap(context)
}
