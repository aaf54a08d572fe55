/*
 * Shows a clip's placeholder image and reports when it is ready. It prefers a bitmap already in
 * Coil's memory cache and otherwise loads the URL asynchronously with a 150 ms crossfade. Nothing
 * is drawn while showImage is false, and Compose previews get a plain blue box instead. onFinished
 * fires on a cache hit, a successful load and a failed load alike; onLoading fires only on the
 * async path. cropToFill chooses Crop over Fit, and the default modifier fixes a 9:16 (0.5625)
 * ratio only when not cropping.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import coil.compose.LocalImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.torsano.ui.common.conditional

@Composable
fun ClipPlayCard(
    placeholderUrl: String,
    showImage: Boolean,
    cropToFill: Boolean = false,
    modifier: Modifier = Modifier.fillMaxSize()
        .conditional(!cropToFill) { aspectRatio(0.5625f) },
    onFinished: () -> Unit = {},
    onLoading: () -> Unit = {}
) {
    val context = LocalContext.current
    val imageLoader = LocalImageLoader.current
    // Look the placeholder up in the memory cache, first by exact key, then by any key with the same URL
    val cachedBitmap = remember(placeholderUrl) {
        // With no memory cache the result is null and the async path is used. The fallback finds
        // entries stored under the same URL but with different extras, which the exact key does
        // not match. The lookup is remembered per URL, so a bitmap cached later is not picked up
        // until the URL changes.
        imageLoader.memoryCache?.let { cache ->
            cache[MemoryCache.Key(placeholderUrl)]?.bitmap
                ?: cache.keys.firstOrNull { it.key == placeholderUrl }
                    ?.let { cache[it]?.bitmap }
        }
    }

    if (showImage) {
        when {
            // Preview mode runs before the cache check, so previews never load images.
            LocalInspectionMode.current -> {
                Box(Modifier.then(modifier).background(Color.Blue))
            }

            cachedBitmap != null -> {
                Image(
                    bitmap = cachedBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = if (cropToFill) ContentScale.Crop else ContentScale.Fit
                )
                // Keyed on Unit, this runs once while this branch stays composed, not on every
                // recomposition; it runs again if showImage goes false and back to true.
                LaunchedEffect(Unit) { onFinished() }
            }

            else -> {
                val request = ImageRequest.Builder(context)
                    .data(placeholderUrl)
                    .crossfade(150)
                    .build()

                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = modifier,
                    success = { SubcomposeAsyncImageContent() },
                    contentScale = if (cropToFill) ContentScale.Crop else ContentScale.Fit,
                    onLoading = { onLoading() },
                    onSuccess = { onFinished() },
                    onError = { onFinished() }
                )
            }
        }
    }
}
