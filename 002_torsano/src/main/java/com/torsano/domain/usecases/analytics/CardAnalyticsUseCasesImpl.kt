/*
 * Provides card analytics tracking by passing the user storage resolver, interaction service and
 * interactions daemon straight to AnalyticsPort. All behaviour comes from that base class, and
 * this class adds nothing.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver

internal class CardAnalyticsUseCasesImpl(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon,
) : AnalyticsTracker(
    interactionService = interactionService,
    userService = userService,
    interactionsDaemonController = interactionsDaemonController,
), CardAnalyticsTracking
