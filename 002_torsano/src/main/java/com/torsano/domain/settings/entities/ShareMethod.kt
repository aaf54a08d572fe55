/*
 * How a story page is shared: as a link to it, or as the page's media itself.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
enum class ShareMethod {
    LINK,
    MEDIA;

    companion object {
        fun fromName(value: String): ShareMethod = ShareMethodCompanion.fromName(value)
    }
}
