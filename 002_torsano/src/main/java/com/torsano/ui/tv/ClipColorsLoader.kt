/*
 * Supplies palette colors for a clip's playcard image. A cached list for the clip key is delivered
 * at once. Otherwise the image is fetched and analysed on the IO dispatcher, and the result is
 * stored in the shared LruColorCache before being handed to onColors. A missing clip or key, or a
 * failed extraction, ends without calling onColors.
 */
package com.torsano.ui.tv

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ClipColorsLoader(
    private val clip: ClipModel?,
    private val clipKey: String?,
    private val colorCache: LruColorCache,
    private val context: Context,
    private val onColors: (PersistentList<Color>) -> Unit,
    private val imageLoader: ImageLoader
) {
    public suspend fun CoroutineScope.load() {
        val clip = clip ?: return
        val clipKey = clipKey ?: return

        colorCache.entries[clipKey]?.let {
            @Suppress("UNCHECKED_CAST")
            onColors(it as PersistentList<Color>)
            return
        }

        // The pause is cancellable, so a coroutine cancelled within 150 ms never issues the image
        // request.
        delay(150)

        // Hardware bitmaps are disabled because Palette must read pixels, and the small RGB_565
        // decode keeps the analysis cheap.
        val request = ImageRequest
            .Builder(context)
            .data(clip.playcardUrl)
            .precision(Precision.INEXACT)
            .size(300)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .allowHardware(false)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build()

        val extractedColors = withContext(Dispatchers.IO) {
            PaletteColorsLoader(imageLoader, request).run {
                load()
            }
        } ?: return

        with(colorCache) {
            entries[clipKey] = extractedColors
            // Drop the oldest entry once the cache grows past its limit
            if (entries.size > maxSize) {
                val iterator = entries.entries.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }

        onColors(extractedColors)
    }
}
