/*
 * Holds one string per thumbnail size in a parcelable value class, so it can pass between Android
 * components, and returns the string for a requested size.
 */
package com.torsano.domain.entities.thumbnails

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.domain.ThumbnailSize
import com.torsano.domain.ThumbnailSize.THUMBNAIL_LARGE
import com.torsano.domain.ThumbnailSize.THUMBNAIL_MEDIUM
import com.torsano.domain.ThumbnailSize.THUMBNAIL_SMALL
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Thumbnails(
    private val small: String,
    private val medium: String,
    private val large: String,
) : Parcelable {
    companion object {

        @JvmField
        val EMPTY = Thumbnails(
            small = "",
            medium = "",
            large = ""
        )
    }

    /**
     * Any size other than the three listed falls back to the medium string.
     */
    fun getThumbnail(thumbnailSize: ThumbnailSize): String = when (thumbnailSize) {
        THUMBNAIL_SMALL -> small
        THUMBNAIL_MEDIUM -> medium
        THUMBNAIL_LARGE -> large
        else -> medium
    }
}
