/*
 * Holds one thumbnail string for each of three sizes and returns the one that matches a requested
 * ThumbnailSize; being Parcelable, it can travel in a Bundle or Intent.
 */
package com.torsano.domain.entities.thumbnails

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.domain.ThumbnailSize
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Thumbnails(private val small: String, private val medium: String, private val large: String) : Parcelable {
    /**
     * Only SMALL and LARGE map to their own field; every other size falls back to medium.
     */
    fun getThumbnail(thumbnailSize: ThumbnailSize): String = when (thumbnailSize) {
        ThumbnailSize.SMALL -> small
        ThumbnailSize.LARGE -> large
        else -> medium
    }

    companion object {
        @JvmField
        val EMPTY = Thumbnails("", "", "")
    }
}
