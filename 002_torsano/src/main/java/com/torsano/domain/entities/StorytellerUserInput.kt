/*
 * Serializable wrapper for one external identifier, marked Keep so code shrinking leaves it
 * intact.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class StorytellerUserInput(val externalId: String)
