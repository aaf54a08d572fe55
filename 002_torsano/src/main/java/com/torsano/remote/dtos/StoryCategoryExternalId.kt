package com.torsano.remote.dtos

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

// One external id of a story category and the source that issued it.
@Parcelize
@Keep
@Serializable
data class StoryCategoryExternalId(
    val source: String? = null,
    val externalId: String? = null
) : Parcelable
