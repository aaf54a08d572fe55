/*
 * Pairs a story with its read progress and compares them by both values.
 */
package com.torsano.domain.usecases.data

import com.torsano.domain.entities.stories.Story

internal data class StoryReadStatus(
    val story: Story,
    val progress: ReadProgress,
)
