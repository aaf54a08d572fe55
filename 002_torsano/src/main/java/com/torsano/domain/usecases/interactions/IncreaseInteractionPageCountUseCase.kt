/*
 * Wraps an InteractionService; MarkPageAsReadUseCase reaches through it to bump the session page
 * count.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.interactions.InteractionService

class IncreaseInteractionPageCountUseCase(
    val interactionService: InteractionService,
)
