/*
 * Serializable shape of a story row: its stories plus ordering, real-time update, checksum and
 * theme fields, with a companion fallback instance.
 */
package com.torsano.remote.dtos

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

@Serializable
internal data class StoryRowDto(
        val enableReadUnreadOrdering: Boolean,
        val ordering: StoryReadOrderingModeDto? = null,
        val stories: List<StoryDto>,
        val realTimeUpdate: Int? = null,
        val checksum: String? = null,
        val theme: SettingsTheme? = null
) {
    companion object {
        /**
         * Fallback row with read/unread ordering on, DEFAULT mode and no stories; the other
         * optional fields stay null.
         */
        val DEFAULT = StoryRowDto(
                        enableReadUnreadOrdering = true,
                        ordering = StoryReadOrderingModeDto.DEFAULT,
                        stories = emptyList()
                )
    }
}
