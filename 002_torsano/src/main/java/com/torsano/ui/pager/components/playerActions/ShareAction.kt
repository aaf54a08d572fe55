/*
 * Describes a share button in the player action list: the drawable to show, a share count and the
 * click handler to run.
 */
package com.torsano.ui.pager.components.playerActions

import com.torsano.domain.entities.theme.builders.ThemeBuilder

internal data class ShareAction private constructor(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val shareCount: Int,
    val onClick: () -> Unit
) : PlayerAction() {
    /**
     * Callers that have no count get shareCount set to -1.
     */
    constructor(
        icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
        onClick: () -> Unit
    ) : this(icon, -1, onClick)
}
