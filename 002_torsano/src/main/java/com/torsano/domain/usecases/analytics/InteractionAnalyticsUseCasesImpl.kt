/*
 * Provides interaction analytics use cases by passing the user storage resolver, interaction
 * service and interactions daemon straight to AnalyticsPort, which supplies all behaviour. This
 * class adds no members of its own.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.interactions.InteractionService
import com.torsano.data.storage.UserStorageResolver

internal class InteractionAnalyticsUseCasesImpl(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon,
) : AnalyticsTracker(
    interactionService = interactionService,
    userService = userService,
    interactionsDaemonController = interactionsDaemonController,
), InteractionAnalyticsUseCases
