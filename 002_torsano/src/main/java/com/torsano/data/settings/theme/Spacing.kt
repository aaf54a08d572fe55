/*
 * Optional integer gaps between title, categories, more, metadata, progress bar and action
 * elements; each omitted value decodes to null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearancePlayer.Spacing")
data class Spacing(
    val titleToCategoriesSpacing: Int? = null,
    val categoriesToMoreSpacing: Int? = null,
    val metadataToProgressBarSpacing: Int? = null,
    val progressBarToActionSpacing: Int? = null
)
