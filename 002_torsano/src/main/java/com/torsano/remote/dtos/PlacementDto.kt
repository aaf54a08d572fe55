/*
 * Placement title and code, read as JSON or passed as an Android Parcelable; missing fields become
 * empty.
 */
package com.torsano.remote.dtos

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Keep
@Serializable
data class PlacementDto(
    val title: String = "",
    val code: String = ""
) : Parcelable
