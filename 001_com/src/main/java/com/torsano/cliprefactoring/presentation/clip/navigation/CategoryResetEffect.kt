/*
 * Runs once when the composable enters composition. If a category is pending, it consumes it,
 * resets the embedded state's initial category and navigates to the same route with that category.
 * The returned ClipScreenDisposeResult serves as the effect's dispose handler.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

@Composable
internal fun ClipEffects(
    route: ClipListRoute,
    embeddedState: StorytellerEmbeddedClipsState?,
    navController: NavHostController,
    pendingCategory: MutableState<String?>,
    screenState: ClipNavHostViewModel,
    clipKey: ClipKey
) {
    DisposableEffect(Unit) {
        pendingCategory.value?.let { newCategoryId ->
            val newRoute = route.copy(
                categoryId = newCategoryId
            )
            // Cleared before navigating so the pending category is acted on only once.
            pendingCategory.value = null
            embeddedState?.resetInitialCategory()
            
            navController.navigate(newRoute)
        }
        ClipScreenDisposeResult(screenState, clipKey)
    }
}
