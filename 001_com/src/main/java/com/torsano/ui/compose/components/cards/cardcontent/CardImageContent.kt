/*
 * Shows a card's image. A null or blank URL shows the loading background, inspection mode draws a
 * bundled drawable, and otherwise Coil loads the URL. A successful load sets a remembered flag. An
 * effect keyed on visibility and that flag then calls onViewed once per URL, when the image is
 * both loaded and visible.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.ui.compose.components.cards.CardLoadingBackground

/**
 * Composable function that displays an image loaded from a URL.
 *
 * This function handles:
 * - Loading the image from a URL
 * - Showing a loading background when no URL is available
 * - Notifying once when the image is loaded and visible
 *
 * @param imageUrl The URL of the image to display
 * @param isVisible Whether the card is currently visible to the user
 * @param modifier Optional [Modifier] to apply to the composable
 * @param onViewed Callback function that is invoked when the image is fully loaded and visible
 */
@Composable
internal fun CardImageContent(
    imageUrl: String?,
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    onViewed: () -> Unit,
) {
    val context = LocalContext.current

    // isNullOrBlank treats null, empty and whitespace-only URLs alike, so none of them starts a
    // request.
    if (imageUrl.isNullOrBlank()) {
        // No URL: show the loading background
        CardLoadingBackground(
            modifier = modifier.fillMaxSize(),
        )
    } else {
        // Show image from URL
        if (LocalInspectionMode.current) {
            // In inspection mode, as in layout previews, no network load happens and this drawable
            // is shown instead.
            Image(
                painter = painterResource(
                    id = R.drawable.card_preview_image
                ),
                contentDescription = "Content image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Keyed on imageUrl, so the request is rebuilt only when the URL changes, not on every
            // recomposition.
            val request = remember(imageUrl) {
                ImageRequest.Builder(context)
                    .data(imageUrl)
                    .build()
            }
            // Both flags are keyed on imageUrl, so a new URL resets them and a view of the new
            // image is reported again.
            val hasLoaded = remember(imageUrl) { mutableStateOf(false) }
            val hasViewed = remember(imageUrl) { mutableStateOf(false) }

            // Re-runs whenever visibility or the loaded flag changes. For example, an image that
            // loads while offscreen and is then scrolled into view fires on the visibility change,
            // and hasViewed blocks any repeat for that URL.
            LaunchedEffect(isVisible, hasLoaded.value) {
                if (isVisible && hasLoaded.value && !hasViewed.value) {
                    onViewed()
                    hasViewed.value = true
                }
            }

            // Only onSuccess sets hasLoaded, so a failed load never reports a view; the loading
            // and error slots draw nothing.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = "Card image",
                modifier = modifier.fillMaxSize(),
                onSuccess = {
                    hasLoaded.value = true
                },
                contentScale = ContentScale.Crop,
                loading = {

                },
                success = {
                    SubcomposeAsyncImageContent()
                },
                error = {

                }
            )
        }
    }
}
