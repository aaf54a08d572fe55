/*
 * Holds title text styling: size, line height and letter case, with no color.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.theme.builders.TextCaseTheme

internal data class TitleTheme(
    val textSize: Int,
    val lineHeight: Int,
    val textCase: TextCaseTheme,
)
