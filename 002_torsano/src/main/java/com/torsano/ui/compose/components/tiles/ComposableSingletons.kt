/*
 * Provides fixed composable lambdas that round and square tiles use as the success slot of a
 * subcomposed async image. Each is an object-level value, so it is created once and shared by
 * every tile of its kind.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

internal object ComposableSingletons {
  internal object RoundTileKt {
    // Success slot of the round tile's image: draws the loaded image unchanged
    internal val imageSuccessContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
      { SubcomposeAsyncImageContent() }
  }

  internal object SquareTileKt {
    // Success slot of the square tile's image: draws the loaded image unchanged
    internal val imageSuccessContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
      { SubcomposeAsyncImageContent() }
  }
}
