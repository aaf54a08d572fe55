/*
 * Serializable holder for small, medium and large thumbnail strings, with size-based selection and
 * an all-empty substitute returned when the model itself is null.
 */
package com.torsano.cliprefactoring.data.remote.response.clip

import com.torsano.domain.ThumbnailSize
import kotlinx.serialization.Serializable

@Serializable
data class ThumbnailsModel(
    val small: String,
    val medium: String,
    val large: String,
) {
    /**
     * Any size other than SMALL or LARGE falls back to medium.
     */
    fun getThumbnail(thumbnailSize: ThumbnailSize): String = when (thumbnailSize) {
        ThumbnailSize.SMALL -> small
        ThumbnailSize.LARGE -> large
        else -> medium
    }

    companion object {
        fun empty(): ThumbnailsModel = ThumbnailsModel(
            small = "",
            medium = "",
            large = "",
        )
    }
}

fun ThumbnailsModel?.orEmpty(): ThumbnailsModel = this ?: ThumbnailsModel.empty()
