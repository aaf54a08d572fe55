/*
 * Replaces every upstream emission with the followed category ids read from the attributes
 * repository, then forwards them downstream.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import kotlinx.coroutines.flow.FlowCollector

internal class AttributesSetCollector(
    private val collector: FlowCollector<Set<String>>,
    private val attributesUseCase: UserAttributesUseCase
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // The incoming set is ignored; the ids are read again from the repository.
        collector.emit(attributesUseCase.userAttributesRepository.getFollowedCategoryIds())
    }
}
