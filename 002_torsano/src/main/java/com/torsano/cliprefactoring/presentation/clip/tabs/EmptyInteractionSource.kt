/*
 * A MutableInteractionSource that records nothing: interactions is always an empty flow, emit
 * drops its argument and tryEmit always reports success.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal class EmptyInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction): Boolean = true
}
