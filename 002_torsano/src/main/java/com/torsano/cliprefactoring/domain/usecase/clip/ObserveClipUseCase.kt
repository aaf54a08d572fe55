/*
 * Returns a stream of status updates for one clip id, choosing its source from the provider in the
 * loaded settings. With "storyteller", the stream keys the local status storage's state flow by
 * the id. Otherwise, it keys a callback flow of category id sets built from the followable
 * category data source.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.data.repository.KeyedFlow
import com.torsano.cliprefactoring.data.repository.KeyedStateFlow
import com.torsano.device.userattibutes.CategoriesFlowProducer
import kotlinx.coroutines.flow.callbackFlow

internal class ObserveClipUseCase(private val clipRepository: ClipRepositoryImpl) {
    operator fun invoke(id: String) =
        if (clipRepository.settingsRepository.loadSettings().followFrom == "storyteller") {
            val storage = (clipRepository.cacheDataSource as ClipCacheSourceImpl).cache
            KeyedStateFlow(storage.followedCategories, id)
        } else {
            KeyedFlow(
                callbackFlow<Set<String>> {
                    with(CategoriesFlowProducer(clipRepository.followableCategoryDataSource)) { produceCategories() }
                },
                id
            )
        }
}
