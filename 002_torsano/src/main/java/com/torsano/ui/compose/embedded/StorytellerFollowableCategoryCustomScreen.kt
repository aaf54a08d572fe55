package com.torsano.ui.compose.embedded

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.StorytellerCategory

/**
 * Screen configuration for the follow categories customization.
 *
 * This data class allows customization of the platform follow categories screen.
 *
 * @param modifier Modifier applied to the root composable (e.g., padding, background)
 * @param category Specifies which category the followable category screen is associated with.
 * @param onBackClicked Invoked when the back action is triggered on the screen.
 */
@Stable
@Keep
data class StorytellerFollowableCategoryCustomScreen(
  val modifier: Modifier,
  val category: StorytellerCategory,
  val onBackClicked: () -> Unit,
)
