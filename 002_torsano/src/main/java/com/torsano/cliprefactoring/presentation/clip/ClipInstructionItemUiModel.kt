/*
 * Describes one instruction row with a themed drawable icon and string resource ids for its title
 * and subtitle.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.annotation.StringRes
import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class ClipInstructionItemUiModel(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
)
