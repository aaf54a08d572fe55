/*
 * Describes a story category as an immutable value that can be serialized and passed through a
 * Parcel, with public naming fields, internal settings, and flags derived from those settings.
 */
package com.torsano.domain.entities

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.torsano.remote.dtos.PlacementDto
import com.torsano.remote.dtos.StoryCategoryExternalId
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@Keep
@Stable
data class StorytellerCategory(
    val name: String,
    val externalId: String? = null,
    val type: String? = null,
    val displayTitle: String? = null,
    internal val externalIds: List<StoryCategoryExternalId> = emptyList(),
    internal val isCurrentlyActive: Boolean = false,
    internal val publishAt: Long? = null,
    internal val placementDto: PlacementDto? = null,
    internal val availableForNavigation: Boolean = true,
    internal val showInClips: Boolean = false,
    internal val isFollowable: Boolean = false,
    internal val action: Action? = null,
    internal val thumbnailUrl: String? = null,
    internal val description: String? = null,
) : Parcelable {
    // Serialized, but not written to the parcel; derived from the placement's title.
    @IgnoredOnParcel
    val placement: String? = placementDto?.title

    /**
     * Both conditions must hold, so a followable category that is hidden from clips still reports
     * false.
     */
    internal val isFollowableEnabled: Boolean get() = isFollowable && showInClips

    /**
     * Depends only on whether an action is present, independent of isFollowable.
     */
    internal val isFollowableActionEnabled: Boolean get() = action != null

    companion object {
        @JvmField
        val EMPTY =
            StorytellerCategory(
                name = "",
                showInClips = true,
            )
    }
}
