/*
 * A ChangeRequest that names a non-null target story, together with the opened reason and the
 * smooth flag.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.stories.Story

internal data class ValidStoryChangeRequest(
    val story: Story,
    val openedReason: OpenedReason,
    override val smooth: Boolean
) : ChangeRequest()
