/*
 * Lets composables build objects from the global component once and keep them across
 * recompositions.
 */
package com.torsano.ui.di.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import java.io.Serializable

@Composable
internal fun <T> rememberComponent(key: Serializable? = null, factory: (StorytellerComponent) -> T): T = remember(key) {
    factory(StorytellerComponents.getStorytellerComponent())
}
