/*
 * Holds three optional identifiers: a story id, a page id and an external id.
 */
package com.torsano.data

data class DeepLinkData(
    val storyId: String?,
    val pageId: String?,
    val externalId: String?,
)
