/*
 * Maps each emitted list of story-and-read-state entries to a list of just their stories, in the
 * same order, and emits it downstream cast to T.
 */
package com.torsano.data

import kotlinx.coroutines.flow.FlowCollector

internal class IdListCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<List<StoryAndReadState>?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<StoryAndReadState>?) {
        val list = value as List<StoryAndReadState>
        downstream.emit(list.map { it.story } as T)
    }
}
