package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.theme.builders.TextCaseTheme

/**
 * Text size, line height and case for a title.
 */
internal data class TitleTheme(
    val textSize: Int,
    val lineHeight: Int,
    val textCase: TextCaseTheme
)
