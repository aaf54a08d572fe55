/*
 * Downloads one image with Coil and derives its dominant colors with Palette, capped at three and
 * ordered by a population comparator. It returns null on any thrown error other than cancellation,
 * an empty palette or a non-bitmap result.
 */
package com.torsano.ui.tv

import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CancellationException

class PaletteColorsLoader(
    private val imageLoader: ImageLoader,
    private val request: ImageRequest
) {
    suspend fun CoroutineScope.load(): PersistentList<Color>? {
        return try {
        ensureActive()
        val drawable = (imageLoader
            .execute(request) as? SuccessResult)
            ?.drawable

        // Only a BitmapDrawable result yields pixels; any other drawable, or a failed request,
        // returns null.
        val bmp = when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            else -> null
        } ?: return null

        ensureActive()
        val palette = Palette.from(bmp)
            .maximumColorCount(3)
            .generate()

        val swatches = palette.swatches
            .sortedWith(SwatchPopulationComparator())

        val list = swatches.mapTo(ArrayList(swatches.size)) {
            Color(it.rgb)
        }

        if (list.isEmpty()) return null
        // A single color is duplicated, so [c] becomes [c, c] and a non-null result always holds
        // at least two colors.
        if (list.size == 1) list.add(list.first())

        list.toPersistentList()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
    }
}
