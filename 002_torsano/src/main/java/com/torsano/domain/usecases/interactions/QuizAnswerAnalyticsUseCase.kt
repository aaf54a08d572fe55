/*
 * Holds an UpdateStatusUseCase and an AnalyticsPortS but declares no methods that use them.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.domain.usecases.analytics.AnalyticsPortS

internal class QuizAnswerAnalyticsUseCase(
    private val saveQuizAnswerUseCase: UpdateStatusUseCase,
    private val storyAnalyticsUseCases: AnalyticsPortS,
)
