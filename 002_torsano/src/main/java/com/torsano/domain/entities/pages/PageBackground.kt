/*
 * Describes a page background as one Parcelable value: two URL strings and a video flag.
 */
package com.torsano.domain.entities.pages

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PageBackground(
    val url: String,
    val playCardUrl: String,
    val isVideo: Boolean
): Parcelable
