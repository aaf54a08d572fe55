/*
 * Holds a ResetStatusUseCase and a StoryAnalyticsPort but declares no methods that use them.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.domain.usecases.analytics.StoryAnalyticsPort

internal class PollAnswerAnalyticsUseCase(
    val savePollAnswerUseCase: ResetStatusUseCase,
    val storyAnalyticsUseCases: StoryAnalyticsPort,
)
