/*
 * Holds a ResetStatusUseCase and an AnalyticsPortS but declares no methods that use them.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.domain.usecases.analytics.AnalyticsPortS

internal class PollAnswerAnalyticsUseCase(
    val savePollAnswerUseCase: ResetStatusUseCase,
    val storyAnalyticsUseCases: AnalyticsPortS,
)
