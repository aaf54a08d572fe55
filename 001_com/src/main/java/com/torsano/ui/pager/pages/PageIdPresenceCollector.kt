/*
 * Maps each nullable page id to a Boolean, emitting true for any non-null value and false for
 * null.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

class PageIdPresenceCollector(
    @PublishedApi internal val downstream: FlowCollector<Boolean>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) = downstream.emit(value != null)
}
