/*
 * Holds a StoriesDataModel and a MarkPageAsReadHolder and declares no methods.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel

internal class StoriesPagesUseCase(
    val storiesDataModel: StoriesDataModel,
    val mergePagesWithAdsUseCase: MarkPageAsReadHolder,
)
