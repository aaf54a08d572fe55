/*
 * Error for missing local settings that can wrap an underlying exception.
 */
package com.torsano.domain.entities

internal data class LocalSettingsNotFoundError(
    override val cause: Exception? = null,
) : StorytellerError(
    msg = "Unable to get settings. No local settings found",
    cause = cause,
)
