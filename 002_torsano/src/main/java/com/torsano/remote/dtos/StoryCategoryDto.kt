/*
 * Holds a story category decoded by kotlinx.serialization and passed between Android components as
 * a Parcelable, then mapped to the domain StorytellerCategory; keys missing from the input fall
 * back to the defaults, such as "other" for type, and publishAt is read through
 * StringToMilliEpochSerializer.
 */
package com.torsano.remote.dtos

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.remote.serializers.StringToMilliEpochSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Keep
@Serializable
data class StoryCategoryDto(
    val name: String,
    val externalId: String?,
    val externalIds: List<StoryCategoryExternalId>,
    val isCurrentlyActive: Boolean,
    @Serializable(with = StringToMilliEpochSerializer::class)
    val publishAt: Long? = null,
    val placement: PlacementDto? = null,
    val type: String = "other",
    val displayTitle: String? = null
) : Parcelable {
    /**
     * Arguments are positional and follow a different order from this class (type and displayTitle
     * come before externalIds), so any edit must track StorytellerCategory's parameter order.
     */
    fun toEntity(): StorytellerCategory =
        StorytellerCategory(
            name,
            externalId,
            type,
            displayTitle,
            externalIds,
            isCurrentlyActive,
            publishAt,
            placement
        )
}
