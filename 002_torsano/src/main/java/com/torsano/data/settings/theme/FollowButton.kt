/*
 * Serializable follow-button style with a corner radius, a title and one colour State per follow
 * status; omitted fields stay null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.ProfileScreen.FollowButton")
data class FollowButton(
    val cornerRadius: Int? = null,
    val title: Title? = null,
    val followed: State? = null,
    val unfollowed: State? = null
) {
    /**
     * Colours are kept as raw strings and are not parsed here.
     */
    @Serializable
    @SerialName("com.torsano.data.settings.theme.SettingsTheme.ProfileScreen.FollowButton.State")
    data class State(
        val textColor: String? = null,
        val backgroundColor: String? = null
    )
}
