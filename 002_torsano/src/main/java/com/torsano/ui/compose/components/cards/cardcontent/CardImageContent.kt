/*
 * Shows a card image: CardLoadingBackground when the URL is null or blank, a bundled drawable in
 * preview, otherwise a Coil async load. Flags keyed by URL make onViewed fire once per URL, only
 * after a successful load while visible.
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
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.ui.compose.components.cards.CardLoadingBackground

@Composable
internal fun CardImageContent(
    imageUrl: String?,
    visible: Boolean,
    modifier: Modifier = Modifier,
    onViewed: () -> Unit,
) {
    val localContext = LocalContext.current

    // The early return comes before any remember call, so the flags below exist only for a real
    // URL.
    if (imageUrl.isNullOrBlank()) {
        CardLoadingBackground(modifier = modifier.fillMaxSize())
        return
    }

    // Check if we're in preview mode
    val isPreview = LocalInspectionMode.current

    if (isPreview) {
        // Use a simple placeholder for previews
        Image(
            painter = painterResource(id = R.drawable.card_preview_image),
            contentDescription = "Content image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Keyed by imageUrl, so a new URL rebuilds the request and resets loaded and viewed to
        // false, letting onViewed fire again.
        val context = remember(imageUrl) { ImageRequest.Builder(localContext).data(imageUrl).build() }
        val loaded = remember(imageUrl) { mutableStateOf(false) }
        val viewed = remember(imageUrl) { mutableStateOf(false) }

        // Reruns when visible or loaded changes; e.g. loading while offscreen does nothing, then
        // visible=true fires onViewed once and sets viewed.
        LaunchedEffect(visible, loaded.value) {
            // Register the view once, after the image has loaded while visible
            if (visible && loaded.value && !viewed.value) {
                onViewed()
                viewed.value = true
            }
        }

        // Only onSuccess sets loaded, so a failed image never counts as viewed.
        SubcomposeAsyncImage(
            model = context,
            contentDescription = "Card image",
            modifier = modifier.fillMaxSize(),
            loading = { CardLoadingBackground(modifier = Modifier.fillMaxSize()) },
            success = { SubcomposeAsyncImageContent() },
            error = { CardLoadingBackground(modifier = Modifier.fillMaxSize()) },
            onSuccess = { loaded.value = true },
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Supplies the three slot lambdas for a subcomposed async card image: while loading and after an
 * error the card's loading background is drawn, and only a successful load renders the fetched
 * image content.
 */
internal val loadingPlaceholderLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    CardLoadingBackground()
}

internal val successContentLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
    SubcomposeAsyncImageContent()
}

internal val errorPlaceholderLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    CardLoadingBackground()
}
