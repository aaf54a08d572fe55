/*
 * Holds the data for the share button; a negative shareCount, which is the default, hides the
 * count.
 */
package com.torsano.ui.pager.components.playerActions

import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class ShareAction(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val shareCount: Int = -1,
    val onClick: () -> Unit,
) : ActionModel()
