/*
 * Holds a StoriesDataModel and a MarkPageAsReadHolder and declares no methods.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel

internal class StoriesPagesUseCase(
    private val storiesDataModel: StoriesDataModel,
    private val mergePagesWithAdsUseCase: MarkPageAsReadHolder,
)
